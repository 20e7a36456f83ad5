/*
 * Shows search results from an ad repository and keeps save-search nudge rows in step with the
 * saved searches. The adapter registers for saved-search creation and deletion when it is built
 * and unregisters in destroy. Any such change re-marks every nudge row as saved or not and rebinds
 * it. Ad list deliveries are ignored when the repository is a search repository that can use its
 * local cache.
 */
package search.results

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import app.adcard.AdViewHolder
import adcard.ExtendedSearchInfoHolder
import app.search.repository.SearchAdRepository
import com.ebay.app.R
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter
import com.ebay.app.common.adapters.AdRepoRecyclerViewAdapter
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter
import com.ebay.app.common.fragments.AbstractAdListFragment
import com.ebay.app.common.models.AdInterface
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.repositories.AdRepository2
import com.ebay.app.search.models.SaveSearchNudge
import com.ebay.app.search.savedSearch.models.SavedSearch
import savedsearch.CreatedListener
import savedsearch.DeletedListener
import savedsearch.SavedSearchManager

class SearchResultsAdapter(fragment: AbstractAdListFragment<*>, repository: AdRepository2, pageType: AdListRecyclerViewAdapter.PageType, requestedViewType: AdListRecyclerViewAdapter.DisplayType, mode: BaseRecyclerViewAdapter.ActivationMode) : AdRepoRecyclerViewAdapter(fragment, repository, pageType, requestedViewType, mode), CreatedListener, DeletedListener {
    override fun loadImmediately(): Boolean {
        return false
    }

    /**
     * Registration here is paired with the removal in destroy. Without it, the manager would keep
     * calling an adapter that no longer exists.
     */
    init {
        SavedSearchManager.addCreatedListener(this)
        SavedSearchManager.addDeletedListener(this)
    }

    override fun destroy() {
        super.destroy()
        SavedSearchManager.removeCreatedListener(this)
        SavedSearchManager.removeDeletedListener(this)
    }

    /**
     * Forwards to the base adapter only when the repository is not a search repository using its
     * local cache. In that case the delivered list is dropped here.
     */
    override fun onDeliverAdsList(ads: List<Ad>, newResults: Boolean) {
        if (!usesSearchRepository()) {
            super.onDeliverAdsList(ads, newResults)
        }
    }

    override fun onSavedSearchCreated(savedSearch: SavedSearch, index: Int) {
        refreshSavedSearchNudges()
    }

    override fun onSavedSearchDeleted(savedSearch: SavedSearch) {
        refreshSavedSearchNudges()
    }

    override fun resume() {
        // Emptiness is read before super.resume(), so getAds gets the state of the list as it was
        // on entry.
        val isListEmpty: Boolean = dataList == null || dataList.isEmpty()
        super.resume()
        mAdRepository.getAds(isListEmpty, false)
    }

    public override fun onBindViewHolder(adViewHolder: AdViewHolder<*>, position: Int) {
        // Out-of-range positions or a null list give no item. Such rows skip both the nudge update
        // and the log line.
        val ai: AdInterface? = if (mAdList != null && position >= 0 && position < mAdList.size) mAdList.get(position) else null
        // The nudge's saved flag is set before the base binds the row, so the bound view shows
        // whether any saved search matches the current search parameters.
        if (ai != null && ai.getAdProvider() === AdInterface.AdProvider.SAVE_SEARCH_NUDGE) {
            (ai as SaveSearchNudge).isSavedSearch = SavedSearchManager.getInstance().findBySearchParameters(mSearchParameters).size > 0
        }
        super.onBindViewHolder(adViewHolder, position)
        if (ai != null) {
            Log.d("SearchResultsList", "Ad type: " + ai.getAdProvider()
                    .toString() + " shown at index: " + position + ", " + "list size: " + mAdList.size)
        }
    }

    // Extended search info rows use their own layout; all other view types come from the base adapter.
    public override fun onCreateViewHolder(recyclerView: ViewGroup, viewType: Int): AdViewHolder<*> {
        // The view type is read as an index into the DisplayType values.
        if (AdListRecyclerViewAdapter.DisplayType.values().get(viewType) === AdListRecyclerViewAdapter.DisplayType.EXTENDED_SEARCH_INFO) {
            val view = LayoutInflater.from(mContext).inflate(R.layout.ad_list_extended_search_info_ab_test, recyclerView, false)
            return ExtendedSearchInfoHolder(view)
        } else {
            val vh: AdViewHolder<*> = super.onCreateViewHolder(recyclerView, viewType)
            return vh
        }
    }

    /**
     * Runs on every saved-search change. It updates only nudge rows and calls notifyItemChanged
     * for each one, so the other rows are not rebound.
     */
    private fun refreshSavedSearchNudges() {
        for (position in mAdList.indices) {
            val ai = mAdList.get(position)
            if (ai.getAdProvider() === AdInterface.AdProvider.SAVE_SEARCH_NUDGE) {
                (ai as SaveSearchNudge).isSavedSearch = SavedSearchManager.getInstance().findBySearchParameters(mSearchParameters).size > 0
                notifyItemChanged(position)
            }
        }
    }

    /**
     * Returns false for any repository that is not a SearchAdRepository.
     */
    private fun usesSearchRepository(): Boolean {
        return if (mAdRepository is SearchAdRepository) {
            (mAdRepository as SearchAdRepository).canUseLocalCache()
        } else false
    }
}
