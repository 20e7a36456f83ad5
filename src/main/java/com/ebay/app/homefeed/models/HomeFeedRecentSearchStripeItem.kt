/*
 * Builds the recent-search stripe from the repository. Searches newer than a cutoff set 90 days
 * before construction become entries, capped at five. Selecting one opens the search results
 * screen and sends an analytics event. The cutoff is computed once per instance, so a long-lived
 * item keeps the same window.
 */
package com.ebay.app.homefeed.models

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.ebay.app.homefeed.adapters.viewHolders.HomeFeedRecentSearchStripeItemHolder
import com.ebay.app.homefeed.adapters.viewHolders.HomeFeedStripeItemHolder
import com.ebay.app.search.activities.SearchAdListActivity
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.recentSearch.models.RecentSearch
import com.velderex.analytics.AnalyticsBuilder
import recentsearch.RecentSearchRepository
import utils.DateUtils
import java.util.Date

class HomeFeedRecentSearchStripeItem(private val searchRepo: RecentSearchRepository = RecentSearchRepository.getInstance()) : HomeFeedStripe() {

    // Only load searches where they're from the last 90 days
    private val cutoffDate : Date = DateUtils.daysBefore(Date(), 90)

    private fun createStripeItem(search: RecentSearch) = StripeEntry(
        title = search.title,
        subtitle = search.subtitle,
        onItemSelected = { context ->
            context.openSearch(search.searchParameters)
            trackSelection()
        },
        removeClicked = {}
    )

    private fun Context.openSearch(searchParameters: SearchParameters) {
        val args = Bundle()
        args.putParcelable("search-parameters", searchParameters)
        args.putBoolean("saveSearchReminder", false)

        Intent(this, SearchAdListActivity::class.java).apply {
            putExtra("args", args)
            // The parent activity is passed as the launching context's fully qualified class name.
            putExtra("ParentActivity", this@openSearch.javaClass.name)
            startActivity(this)
        }
    }

    private fun trackSelection() {
        AnalyticsBuilder()
            .setPageName("Homepage")
            .sendUserEvent("hpfRecentSearchSelected")
    }

    override fun getItemType() = ItemType.RECENT_SEARCH_STRIPE

    override fun createHolder(view: View): HomeFeedStripeItemHolder {
        return HomeFeedRecentSearchStripeItemHolder(view)
    }

    override fun getStripeItems(): List<StripeEntry> {
        return searchRepo.getRecentSearchOrEmpty()
            .filter { cutoffDate.before(it.date) }
            .map { createStripeItem(it) }
            .let { it.subList(0, Math.min(5, it.size)) }
    }

    companion object
}
