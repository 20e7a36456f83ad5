/*
 * Registers chip rules in a single RefineChipRules.build block for three string keys. Each key
 * gets an attribute whitelist, a guidance chip list and a prioritized chip list. For every key,
 * the guidance list is the prioritized list without its leading LOCATION and CATEGORY entries. For
 * "18320" the order also differs: guidance puts make, model, year, while prioritized puts year,
 * make, model.
 */
package app.refinesearch.chips

import com.drarotor.au.app.refinesearches.models.RefineSourceId.Type

/**
 * Registers the chip configuration: attribute whitelists, guidance chips and prioritized chips.
 */
class ChipsConfig {
    companion object {
        /**
         * Lets Java callers invoke ChipsConfig.configure() directly instead of going through
         * Companion.
         */
        @JvmStatic
        fun configure() {
            RefineChipRules.build {
                // Each whitelist holds exactly the attribute names that the two chip lists below
                // use as ATTRIBUTE entries for the same key.
                addAttributeWhitelists(
                    "18364" to attributeSet(
                        "rentals.numberbedrooms",
                        "rentals.forrentby",
                        "rentals.dwellingtype",
                        "rentals.petsallowed"
                    ),
                    "18294" to attributeSet(
                        "shared_accomodation.petsallowed",
                        "shared_accomodation.furnished",
                        "shared_accomodation.preferredgender"
                    ),
                    "18320" to attributeSet(
                        "cars.carmake",
                        "cars.carmodel",
                        "cars.caryear",
                        "cars.carmileageinkms"
                    )
                )

                // Types that carry no attribute name, such as PRICE, AD_TYPE and SORT_TYPE, are
                // paired with null, and only ATTRIBUTE entries name an attribute.
                addChipsWithGuidance(
                    "18364" to createRefineSources(
                        Type.PRICE to null,
                        Type.ATTRIBUTE to "rentals.numberbedrooms",
                        Type.ATTRIBUTE to "rentals.forrentby",
                        Type.ATTRIBUTE to "rentals.dwellingtype",
                        Type.ATTRIBUTE to "rentals.petsallowed",
                    ),
                    "18294" to createRefineSources(
                        Type.AD_TYPE to null,
                        Type.SORT_TYPE to null,
                        Type.ATTRIBUTE to "shared_accomodation.petsallowed",
                        Type.ATTRIBUTE to "shared_accomodation.furnished",
                        Type.ATTRIBUTE to "shared_accomodation.preferredgender",
                    ),
                    "18320" to createRefineSources(
                        Type.PRICE to null,
                        Type.ATTRIBUTE to "cars.carmake",
                        Type.ATTRIBUTE to "cars.carmodel",
                        Type.ATTRIBUTE to "cars.caryear",
                        Type.ATTRIBUTE to "cars.carmileageinkms"
                    ),
                )

                // For each key this list starts with LOCATION and CATEGORY and then adds the key's
                // guidance entries, which for "18320" come in a different order.
                addChipsPrioritized(

                    "18364" to createRefineSources(
                        Type.LOCATION to null,
                        Type.CATEGORY to null,
                        Type.PRICE to null,
                        Type.ATTRIBUTE to "rentals.numberbedrooms",
                        Type.ATTRIBUTE to "rentals.forrentby",
                        Type.ATTRIBUTE to "rentals.dwellingtype",
                        Type.ATTRIBUTE to "rentals.petsallowed",
                    ),
                    "18294" to createRefineSources(
                        Type.LOCATION to null,
                        Type.CATEGORY to null,
                        Type.AD_TYPE to null,
                        Type.SORT_TYPE to null,
                        Type.ATTRIBUTE to "shared_accomodation.petsallowed",
                        Type.ATTRIBUTE to "shared_accomodation.furnished",
                        Type.ATTRIBUTE to "shared_accomodation.preferredgender",
                    ),
                    "18320" to createRefineSources(
                        Type.LOCATION to null,
                        Type.CATEGORY to null,
                        Type.PRICE to null,
                        Type.ATTRIBUTE to "cars.caryear",
                        Type.ATTRIBUTE to "cars.carmake",
                        Type.ATTRIBUTE to "cars.carmodel",
                        Type.ATTRIBUTE to "cars.carmileageinkms"
                    )
                )
            }
        }
    }
}
