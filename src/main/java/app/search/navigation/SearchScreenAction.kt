package app.search.navigation

import com.ebay.app.srp.ui.ClickOrigin

/**
 * Sealed set of search navigations; tab and suggestion actions carry the click origin.
 */
sealed class SearchScreenAction {

    data object SearchResultsState : SearchScreenAction()
    data class TabsScreenState(val clickOrigin: ClickOrigin) : SearchScreenAction()
    data object ErrorState : SearchScreenAction()

    /**
     * Navigation action to show suggested searches page
     * [clickOrigin] - origin of the click
     */
    data class SuggestedSearches(val clickOrigin: ClickOrigin) : SearchScreenAction()
}
