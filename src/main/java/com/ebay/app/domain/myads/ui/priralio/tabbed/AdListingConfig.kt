/*
 * Holds the settings for each tab of the listings screen: the title, the listing status the tab
 * loads, the empty-state text and a sort type that can change. Compose state fields let the UI
 * recompose when a tab's selection, sort index or refresh need changes. The companion builds four
 * fixed instances and exposes them in display order through ALL_CONFIGS. Because those instances
 * are single shared objects, every reader of ALL_CONFIGS sees and changes the same mutable state.
 */
package com.ebay.app.domain.myads.ui.priralio.tabbed

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.ebay.app.domain.myads.ui.priralio.adlist.ListingStatus

/**
 * Configuration for each ad listing tab.
 */
data class AdListingConfig(
    val title: String,
    val status: ListingStatus,
    val emptyStateTitle: String,
    val emptyStateMessage: String,
    var sortType: String,
) {
    /**
     * These state fields are declared in the class body, so data-class equals, hashCode and copy
     * ignore them; only the constructor values, including sortType, count.
     */
    var isSelected by mutableStateOf(false)
    /**
     * The view model's resetTotal callback writes here whenever the repository reports a non-null
     * sort index; a null report leaves the previous value in place.
     */
    var sortIndex by mutableIntStateOf(0)
    /** Set when the tab's list is stale (an ad in it changed elsewhere); the tab reloads once. */
    private var refreshFlag by mutableStateOf(false)

    fun isRefreshRequired(): Boolean = refreshFlag

    /**
     * Callers set this to true when the tab goes stale and back to false once it has reloaded, so
     * that it reloads only once.
     */
    fun setRefreshRequired(required: Boolean) {
        refreshFlag = required
    }

    companion object {
        //region Tab Configurations
        private val ACTIVE_CONFIG = AdListingConfig(
            title = "Active",
            status = ListingStatus.ACTIVE,
            emptyStateTitle = "No active listings",
            emptyStateMessage = "Create a listing to start selling and see it here once it’s live.",
            sortType = "NEWEST"
        )

        private val EXPIRED_CONFIG = AdListingConfig(
            title = "Expired",
            status = ListingStatus.EXPIRED,
            emptyStateTitle = "No expired listings",
            emptyStateMessage = "When your ads expire, you'll find them here so you can easily repost.",
            sortType = "NEWEST"

        )

        private val SOLD_CONFIG = AdListingConfig(
            title = "Sold",
            status = ListingStatus.SOLD,
            emptyStateTitle = "Nothing marked as sold yet",
            emptyStateMessage = "When you sell an item, mark it as sold to see it here.",
            sortType = "NEWEST"
        )

        private val PENDING_CONFIG = AdListingConfig(
            title = "Pending",
            status = ListingStatus.PENDING,
            emptyStateTitle = "No pending listings",
            emptyStateMessage = "Paused, unpaid, or in-review listings will show here.",
            sortType = "NEWEST"
        )


        /**
         * All configs in tab display order.
         */
        val ALL_CONFIGS = listOf(
            ACTIVE_CONFIG,
            EXPIRED_CONFIG,
            SOLD_CONFIG,
            PENDING_CONFIG
        )

        //endregion Tab Configurations
    }
}
