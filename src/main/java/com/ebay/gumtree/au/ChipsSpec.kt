/*
 * Registers chip settings for three category keys, "18364", "18294" and "18320", in three tables:
 * default attribute chips, home chips and search chips. Each table maps a key to its chips through
 * attributeChips or refineSources. The attribute names for each key line up across the tables, so
 * adding or renaming an attribute means editing all three tables for that key. make fills the
 * tables in turn inside one ChipsConfig.create builder lambda.
 */
package com.ebay.gumtree.au

import com.ebay.app.common.config.ChipsConfig
import com.ebay.app.search.chips.models.RefineSourceId

class ChipsSpec {
    companion object {
        @JvmStatic
        fun make() {
            ChipsConfig.create {
                // Attribute-only chips: four each for "18364" and "18320", three for "18294".
                defaultChips(
                        "18364" to attributeChips(
                            "rentals.numberbedrooms",
                            "rentals.forrentby",
                            "rentals.dwellingtype",
                            "rentals.petsallowed"
                        ),
                        "18294" to attributeChips(
                            "shared_accomodation.petsallowed",
                            "shared_accomodation.furnished",
                            "shared_accomodation.preferredgender"
                        ),
                        "18320" to attributeChips(
                            "cars.carmake",
                            "cars.carmodel",
                            "cars.caryear",
                            "cars.carmileageinkms"
                        )
                )

                // Each pair is a chip type plus, for ATTRIBUTE, the attribute name; the other
                // types carry null. For "18364" and "18320" the home list is PRICE plus the four
                // default attributes, giving 5 chips. "18294" has no PRICE and uses AD_TYPE and
                // SORT_TYPE with its three attributes, which also gives 5.
                chipsForHome(
                        "18364" to refineSources(
                                RefineSourceId.Type.PRICE to null,
                                RefineSourceId.Type.ATTRIBUTE to "rentals.numberbedrooms",
                                RefineSourceId.Type.ATTRIBUTE to "rentals.forrentby",
                                RefineSourceId.Type.ATTRIBUTE to "rentals.dwellingtype",
                                RefineSourceId.Type.ATTRIBUTE to "rentals.petsallowed"
                        ),
                        "18294" to refineSources(
                                RefineSourceId.Type.AD_TYPE to null,
                                RefineSourceId.Type.SORT_TYPE to null,
                                RefineSourceId.Type.ATTRIBUTE to "shared_accomodation.petsallowed",
                                RefineSourceId.Type.ATTRIBUTE to "shared_accomodation.furnished",
                                RefineSourceId.Type.ATTRIBUTE to "shared_accomodation.preferredgender"
                        ),
                        "18320" to refineSources(
                                RefineSourceId.Type.PRICE to null,
                                RefineSourceId.Type.ATTRIBUTE to "cars.carmake",
                                RefineSourceId.Type.ATTRIBUTE to "cars.carmodel",
                                RefineSourceId.Type.ATTRIBUTE to "cars.caryear",
                                RefineSourceId.Type.ATTRIBUTE to "cars.carmileageinkms"
                        )
                )

                // Search lists put LOCATION and CATEGORY ahead of the matching home list, so each
                // key has 7 chips. For "18320" the attribute order differs from home: cars.caryear
                // comes first, then make, model and mileage.
                chipsForSearch(
                        "18364" to refineSources(
                                RefineSourceId.Type.LOCATION to null,
                                RefineSourceId.Type.CATEGORY to null,
                                RefineSourceId.Type.PRICE to null,
                                RefineSourceId.Type.ATTRIBUTE to "rentals.numberbedrooms",
                                RefineSourceId.Type.ATTRIBUTE to "rentals.forrentby",
                                RefineSourceId.Type.ATTRIBUTE to "rentals.dwellingtype",
                                RefineSourceId.Type.ATTRIBUTE to "rentals.petsallowed"
                        ),
                        "18294" to refineSources(
                                RefineSourceId.Type.LOCATION to null,
                                RefineSourceId.Type.CATEGORY to null,
                                RefineSourceId.Type.AD_TYPE to null,
                                RefineSourceId.Type.SORT_TYPE to null,
                                RefineSourceId.Type.ATTRIBUTE to "shared_accomodation.petsallowed",
                                RefineSourceId.Type.ATTRIBUTE to "shared_accomodation.furnished",
                                RefineSourceId.Type.ATTRIBUTE to "shared_accomodation.preferredgender"
                        ),
                        "18320" to refineSources(
                                RefineSourceId.Type.LOCATION to null,
                                RefineSourceId.Type.CATEGORY to null,
                                RefineSourceId.Type.PRICE to null,
                                RefineSourceId.Type.ATTRIBUTE to "cars.caryear",
                                RefineSourceId.Type.ATTRIBUTE to "cars.carmake",
                                RefineSourceId.Type.ATTRIBUTE to "cars.carmodel",
                                RefineSourceId.Type.ATTRIBUTE to "cars.carmileageinkms"
                        )
                )
            }
        }
    }
}
