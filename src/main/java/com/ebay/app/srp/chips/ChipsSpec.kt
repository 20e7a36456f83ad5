/*
 * Registers chip layouts with ChipsConfig for three string keys in one configure block. Each key
 * gets a list of attribute names via addChips, then a primary and a secondary list of refine
 * sources. Each source pairs a RefineSourceId.Type with an attribute name or null. The attribute
 * names in the source lists match those given to addChips for the same key, so a key added or
 * changed in one call should be mirrored in the other two.
 */
package com.ebay.app.srp.chips

import com.drarotor.au.app.refinesearches.models.RefineSourceId

class ChipsSpec {
    companion object {
        @JvmStatic
        fun configureChips() {
            // addChips, addPrimaryChips and addSecondaryChips are called on the receiver that
            // configure passes into this block.
            ChipsConfig.configure {
                addChips(
                    "18364" to attributes(
                        "rentals.numberbedrooms", "rentals.forrentby", "rentals.dwellingtype", "rentals.petsallowed"
                    ),
                    "18294" to attributes(
                        "shared_accomodation.petsallowed", "shared_accomodation.furnished", "shared_accomodation.preferredgender"
                    ),
                    "18320" to attributes(
                        "cars.carmake", "cars.carmodel", "cars.caryear", "cars.carmileageinkms"
                    )
                )

                // Only ATTRIBUTE sources carry a name; PRICE, AD_TYPE and SORT_TYPE use null
                // because they name no attribute. The leading sources differ by key: "18294"
                // starts with AD_TYPE and SORT_TYPE instead of PRICE.
                addPrimaryChips(
                    "18364" to sources(
                        RefineSourceId.Type.PRICE to null,
                        RefineSourceId.Type.ATTRIBUTE to "rentals.numberbedrooms",
                        RefineSourceId.Type.ATTRIBUTE to "rentals.forrentby",
                        RefineSourceId.Type.ATTRIBUTE to "rentals.dwellingtype",
                        RefineSourceId.Type.ATTRIBUTE to "rentals.petsallowed",
                    ),
                    "18294" to sources(
                        RefineSourceId.Type.AD_TYPE to null,
                        RefineSourceId.Type.SORT_TYPE to null,
                        RefineSourceId.Type.ATTRIBUTE to "shared_accomodation.petsallowed",
                        RefineSourceId.Type.ATTRIBUTE to "shared_accomodation.furnished",
                        RefineSourceId.Type.ATTRIBUTE to "shared_accomodation.preferredgender",
                    ),
                    "18320" to sources(
                        RefineSourceId.Type.PRICE to null,
                        RefineSourceId.Type.ATTRIBUTE to "cars.carmake",
                        RefineSourceId.Type.ATTRIBUTE to "cars.carmodel",
                        RefineSourceId.Type.ATTRIBUTE to "cars.caryear",
                        RefineSourceId.Type.ATTRIBUTE to "cars.carmileageinkms",
                    ),
                )

                // Each secondary list is the primary list with LOCATION and CATEGORY placed first,
                // except under "18320", where cars.caryear also moves ahead of cars.carmake and
                // cars.carmodel.
                addSecondaryChips(
                    "18364" to sources(
                        RefineSourceId.Type.LOCATION to null,
                        RefineSourceId.Type.CATEGORY to null,
                        RefineSourceId.Type.PRICE to null,
                        RefineSourceId.Type.ATTRIBUTE to "rentals.numberbedrooms",
                        RefineSourceId.Type.ATTRIBUTE to "rentals.forrentby",
                        RefineSourceId.Type.ATTRIBUTE to "rentals.dwellingtype",
                        RefineSourceId.Type.ATTRIBUTE to "rentals.petsallowed",
                    ),
                    "18294" to sources(
                        RefineSourceId.Type.LOCATION to null,
                        RefineSourceId.Type.CATEGORY to null,
                        RefineSourceId.Type.AD_TYPE to null,
                        RefineSourceId.Type.SORT_TYPE to null,
                        RefineSourceId.Type.ATTRIBUTE to "shared_accomodation.petsallowed",
                        RefineSourceId.Type.ATTRIBUTE to "shared_accomodation.furnished",
                        RefineSourceId.Type.ATTRIBUTE to "shared_accomodation.preferredgender",
                    ),
                    "18320" to sources(
                        RefineSourceId.Type.LOCATION to null,
                        RefineSourceId.Type.CATEGORY to null,
                        RefineSourceId.Type.PRICE to null,
                        RefineSourceId.Type.ATTRIBUTE to "cars.caryear",
                        RefineSourceId.Type.ATTRIBUTE to "cars.carmake",
                        RefineSourceId.Type.ATTRIBUTE to "cars.carmodel",
                        RefineSourceId.Type.ATTRIBUTE to "cars.carmileageinkms",
                    ),
                )
            }
        }
    }
}
