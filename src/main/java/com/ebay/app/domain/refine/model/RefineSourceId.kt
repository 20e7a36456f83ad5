/*
 * Pairs a criterion Type, each with a fixed label string, with an optional attribute name; as a
 * data class, it compares by value.
 */
package com.ebay.app.domain.refine.model

data class RefineSourceId(val type: Type, val attributeName: String?) {

    /**
     * Criteria types that can be interacted with in the Refine drawer.
     */
    enum class Type(val gaLabel: String) {
        CATEGORY("Category"),
        LOCATION("Location"),
        MAX_DISTANCE("MaxDistance"),
        PRICE("Price"),
        AD_TYPE("AdType"),
        LAYOUT_TYPE("LayoutType"),
        SORT_TYPE("SortType"),
        REQUIRE_IMAGES("RequireImages"),
        ATTRIBUTE("Attribute"),
        ADD_FILTERS("AddFilters"),
        SAVED_SEARCH("SavedSearch"),
        HEADER("Header"),
        UNKNOWN("Unknown");

        companion object {
            /**
             * values() builds a new array on each call, while VALUES keeps one shared copy.
             */
            val VALUES = values()
        }
    }
}
