/*
 * Presents the recent-search list and handles selecting, removing and clearing entries. At
 * construction it subscribes to the repository's search stream, which is read on IO and delivered
 * on the main thread, and to the clear-all click stream. Both subscriptions live until dispose().
 * Selecting an entry reads the repository's cached list. Removing one entry or clearing all
 * updates the view first and then deletes with an undo window of UNDO_TIMER. clearHistory instead
 * deletes at once, with no undo. Both clearHistory and clear-all disable history, which
 * enableHistory turns back on.
 */
package com.ebay.app.search.recentSearch.views.presenters

import com.ebay.app.common.extensions.observeOnMainThread
import com.ebay.app.common.extensions.subscribeOnIo
import com.ebay.app.common.extensions.subscribeSafely
import com.ebay.app.common.utils.ActivityUtils
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.recentSearch.models.RecentSearch
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import recentsearches.RecentSearchRepository

class RecentSearchViewPresenter(
    private val view: View,
    clearAllClick: Observable<Unit>,
    private val recentSearchRepository: RecentSearchRepository = RecentSearchRepository.getInstance()
) {
    interface View {
        fun addItem(id: String, title: String, subtitle: String)
        fun clearItems()
        fun showRemovedItem(id: String)
        fun hideClearButton()
        fun hideLoading()
        fun show()
        fun hideEmptyState()
        fun openSearch(searchParameters: SearchParameters)
        fun showDeletedCount(deleteCount:Int)
    }

    private val disposables = CompositeDisposable()

    /**
     * Both subscriptions start as soon as the presenter is constructed; there is no separate start
     * call. Each emission of the search stream redraws the list.
     */
    init {
        disposables.apply {
            b(
                recentSearchRepository.getRecentSearch()
                    .subscribeOnIo()
                    .observeOnMainThread()
                    .subscribeSafely { showList(it!!) }
            )

            b(
                clearAllClick
                    .subscribeSafely { clearAll() }
            )
        }
    }

    fun dispose() {
        disposables.clear()
    }

    fun enableHistory() {
        recentSearchRepository.setHistoryEnabled(true)
    }

    /**
     * An id missing from the cache does nothing.
     */
    fun onSearchSelected(id: String) {
        val search = recentSearchRepository.cachedRecentSearches.find { it.getId() == id } ?: return
        view.apply {
            hideEmptyState()
            hideLoading()
            openSearch(search.getSearchParameters())
        }
    }

    /**
     * This looks in recentSearchOrEmpty, not cachedRecentSearches. The item is removed from the
     * view before the undoable delete is requested.
     */
    fun onSearchRemoved(id:String){
        val recentSearch = recentSearchRepository.recentSearchOrEmpty.find{it.getId() == id} ?: return
        view.showRemovedItem(id)
        recentSearchRepository.deleteWithUndo(listOf(recentSearch), UNDO_TIMER)
    }

    /**
     * Nothing in the view is updated here.
     */
    fun clearHistory() {
        recentSearchRepository.apply {
            deleteAll()
            setHistoryEnabled(false)
        }
    }

    /**
     * The count is read from the cache before deleteWithUndo runs, so the view shows how many are
     * about to be deleted. For example, 4 cached searches give showDeletedCount(4).
     */
    private fun clearAll() {
        view.apply {
            showDeletedCount(recentSearchRepository.cachedRecentSearches.size);
            hideEmptyState()
            clearItems()
            hideClearButton()
        }

        recentSearchRepository.apply {
            deleteWithUndo(cachedRecentSearches, UNDO_TIMER)
            setHistoryEnabled(false)
        }
    }


    /**
     * A non-empty list is cleared before re-adding, so repeated emissions don't duplicate rows. An
     * empty list only triggers hideEmptyState. Loading is hidden in both cases.
     */
    private fun showList(searches: List<RecentSearch>) {
        if (searches.isNotEmpty()) {
            view.apply {
                clearItems()
                addItems(searches)
                show()
            }
        } else {
            view.hideEmptyState()
        }

        view.hideLoading()
    }

    private fun addItems(searches: List<RecentSearch>) {
        for (search in searches) {
            val id = search.getId()
            val title = search.getTitleInQuotes()
            val subtitle = search.subtitle()
            view.addItem(id, title, subtitle)
        }
    }

    /**
     * With a category, the subtitle joins the category label and location as "%s - %s", for
     * example "Cars - London". The label comes from ActivityUtils using the category id and name.
     * Without a category, the subtitle is just the location name.
     */
    private fun RecentSearch.subtitle() : String {
        return if (hasCategory()) {
            val category = ActivityUtils.getCategoryLabel(getSearchParameters().getCategoryId(), getCategoryName())
            val location = getLocationName()
            String.format("%s - %s", category, location)
        }
        else {
            getLocationName()!!
        }
    }

    companion object {
        /**
         * Both deleteWithUndo calls in this presenter pass this value.
         */
        private const val UNDO_TIMER: Long = 3500
    }

}
