package com.ebay.app.velbemex.viewmodels

/**
 * Sealed, so a when over the rows must handle ListedBy, Map and Regular.
 */
sealed class VelbeMexRow {
    data class ListedBy(
        val name: String,
        val value: String,
        val icon: String,
        val randomUserId: String
    ) : VelbeMexRow()

    /**
     * Inside VelbeMexRow, the name Map refers to this class, not kotlin.collections.Map.
     */
    data class Map(
        val value: String,
        val icon: String,
        val mapAddress: String
    ) : VelbeMexRow()

    data class Regular(
        val name: String,
        val value: String,
        val icon: String
    ) : VelbeMexRow()
}
