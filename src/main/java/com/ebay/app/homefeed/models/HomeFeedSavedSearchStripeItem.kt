/*
 * Builds the saved-search stripe from the repository's current list, turning every saved search
 * into an entry with no filtering or capping. Selecting an entry opens the saved-search results
 * screen with the search's title, parameters and id, then sends an analytics event.
 */
package com.ebay.app.homefeed.models

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.ebay.app.homefeed.adapters.viewHolders.HomeFeedSavedSearchStripeItemHolder
import com.ebay.app.homefeed.adapters.viewHolders.HomeFeedStripeItemHolder
import com.ebay.app.search.savedSearch.activities.SavedSearchAdListActivity
import com.ebay.app.search.savedSearch.models.SavedSearch
import com.velderex.analytics.AnalyticsBuilder
import savedsearch.SavedSearchRepository

class HomeFeedSavedSearchStripeItem(private var savedSearchRepo: SavedSearchRepository = SavedSearchRepository.getInstance()) : HomeFeedStripe() {

    private fun createStripeItem(search: SavedSearch) = StripeEntry(
        title = search.title,
        subtitle = search.subtitle,
        onItemSelected = { context ->
            context.openSearch(search)
            trackSelection()
        },
        removeClicked = {}
    )

    private fun Context.openSearch(savedSearch: SavedSearch) {
        val args = Bundle()
        args.putString("com.ebay.app.ACTION_BAR_TITLE", savedSearch.title)
        args.putParcelable("search-parameters", savedSearch.searchParameters)
        args.putString("SavedSearchId", savedSearch.id)
        // The bundle carries the title, parameters and id together with the saved-search flag
        // under the args extra. Unlike the recent-search stripe, no parent activity name is
        // passed.
        args.putBoolean("IS_SAVED_SEARCH", true)

        Intent(this, SavedSearchAdListActivity::class.java).apply {
            putExtra("args", args)
            startActivity(this)
        }
    }

    private fun trackSelection() {
        AnalyticsBuilder()
            .setPageName("Homepage")
            .sendUserEvent("hpfSavedSearchSelected")
    }

    override fun getItemType() = ItemType.SAVED_SEARCH_STRIPE

    override fun createHolder(view: View): HomeFeedStripeItemHolder {
        return HomeFeedSavedSearchStripeItemHolder(view)
    }

    override fun getStripeItems(): List<StripeEntry> {
        // A null list holder or a null searches list gives an empty stripe instead of failing.
        return savedSearchRepo.savedSearchList?.savedSearches?.map { createStripeItem(it) }
            ?: emptyList()
    }
}
