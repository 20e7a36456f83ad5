/*
 * Records the source of a refine action as a fixed type plus an optional attribute name.
 */
package com.drarotor.au.app.refinesearches.models

class RefineSourceId(
    val type: Type,
    val attributeName: String?
) {
    /**
     * Each type carries a fixed label string in gaLabel.
     */
    enum class Type(val gaLabel: String) {
        CATEGORY("Category"),
        LOCATION("Location"),
        MAX_DISTANCE("MaxDistance"),
        PRICE("Price"),
        AD_TYPE("AdType"),
        SORT_TYPE("SortType"),
        ADD_FILTERS("AddFilters"),
        REQUIRE_IMAGES("RequireImages"),
        ATTRIBUTE("Attribute"),
        NATIONWIDE_SHIPPING("NationwideShipping");

        companion object {
            private val VALUES = values()
        }
    }
}
