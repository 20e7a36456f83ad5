/*
 * Sends a "Homepage" page-view analytics event whose custom dimension 41 carries a page number.
 * The page number is worked out from the size of a set of tracked ids, and that set lives in the
 * companion object. Because of that, the singleton and any other instance all share the same
 * count.
 */
package com.ebay.app.homefeed.activities.tracking

import com.velderex.analytics.AnalyticsBuilder
import users.UserManager

class HomeFeedActivityAnalytic(
    private val userManager: UserManager = UserManager.getInstance()
) {
    private fun sendPageEvent(pageNumber: Int) {
        AnalyticsBuilder()
            .customDimension(41, pageNumber.toString())
            .pageView()
            .send("Homepage");
    }

    fun clearTrackedIds() {
        trackedIds.clear()
    }

    fun trackCurrentPage() {
        // The page number comes from integer division by 20, plus one. For example, 0 ids gives
        // page 1, 19 ids gives page 1, and 20 ids gives page 2.
        val pageNumber: Int = (trackedIds.size / 20) + 1
        sendPageEvent(pageNumber)
    }

    companion object {
        private val instance: HomeFeedActivityAnalytic by lazy { HomeFeedActivityAnalytic() }
        /**
         * This set belongs to the companion, not to an instance, so calling clearTrackedIds on any
         * instance resets the next page number to 1 for all of them.
         */
        private val trackedIds: MutableSet<String> = mutableSetOf()
        fun getInstance(): HomeFeedActivityAnalytic {
            return instance
        }
    }
}
