/*
 * Drives the home feed search box by subscribing in init to the view's input streams and turning
 * them into SearchBoxView calls and navigation. Typed text is stored in searchText at once and
 * reaches the suggestions UI only after a debounce. A search key, keyword, suggestion or recent
 * search each builds or takes SearchParameters and goes through navigateToSearch, which shows a
 * redirect category or opens results. All subscriptions live in one CompositeDisposable that
 * dispose clears, and init calls initView only after wiring them.
 */
package com.ebay.app.homefeed.views.presenters

import analytics.SearchAnalytics
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import categories.CategoryIds
import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.extensions.subscribeSafely
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.common.utils.VoiceSearchConfig
import com.ebay.app.search.models.SearchParameters
import com.ebay.app.search.models.SearchParametersFactory
import events.EditorActionEvent
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import location.LocationRepository2
import io.reactivex.schedulers.Schedulers
import search.LandingScreenRedirector
import search.SaveSearchReminder
import java.util.concurrent.TimeUnit

class HomeFeedSearchBoxPresenter(private val view: SearchBoxView,
                                 textChange: Observable<CharSequence>,
                                 editorAction: Observable<EditorActionEvent>,
                                 keywordClicked: Observable<String>,
                                 suggestionCLicked: Observable<SearchParameters>,
                                 recentSearchCleared: Observable<Unit>,
                                 recentSearchClicked: Observable<SearchParameters>,
                                 private val locationRepository: LocationRepository2 = LocationRepository2.getInstance(),
                                 private val rootCategory: String = CategoryIds.rootCategoryId,
                                 private val stateUtils: StateUtils = StateUtils(),
                                 private val saveSearchReminder: SaveSearchReminder = SaveSearchReminder(),
                                 private val analytic : SearchAnalytics = SearchAnalytics(),
                                 private val voiceSearchEnabled: Boolean = VoiceSearchConfig.isEnabled(),
                                 private val landingScreenRedirector: LandingScreenRedirector = LandingScreenRedirector(),
                                 private val appConfig: DefaultAppConfig = DefaultAppConfig.getInstance()
){
    /**
     * Holds every subscription made in init; nothing else is ever added.
     */
    private val disposables = CompositeDisposable()
    /**
     * Latest typed text, read by submitSearch and setSuggestionsVisible.
     */
    private var searchText = ""

    /**
     * Example: typing "ab" then "abc" within 300 ms sets searchText to each value at once, but
     * only "abc" reaches updateSearchSuggestions; an emission equal to the stored text is dropped
     * before the debounce.
     */
    init {

        // The latest text is remembered before debouncing so repeated values are skipped
        val textDebounce = textChange.map { it.toString() }
                .filter { it != searchText }
                .map { searchText = it; it }
                .debounce(300, TimeUnit.MILLISECONDS, Schedulers.computation())

        disposables.add(textDebounce.subscribeSafely{ updateSearchSuggestions(it) })

        // Only editor actions that isSearchKeyEvent accepts submit a search.
        disposables.add(editorAction.filter{ isSearchKeyEvent(it) }
                .subscribeSafely{submitSearch()})

        disposables.add(keywordClicked.subscribeSafely{ this.searchKeyword(it) })

        disposables.add(suggestionCLicked.subscribeSafely{ this.openSuggestion(it) })

        disposables.add(recentSearchCleared.subscribeSafely{ this.hideSuggestions() })

        disposables.add(recentSearchClicked.subscribeSafely{ this.openRecentSearch(it) })

        view.initView()
    }

    /**
     * Uses the stored searchText, so it searches the latest typed text even if that text's
     * debounce has not fired yet.
     */
    private fun submitSearch(){
        navigateToSearch(buildSearchParameters(searchText))
        view.hideSuggestionList()
        view.clearSearchFocus()
        analytic.trackSearchSubmitted(searchText)
    }

    /**
     * showSaveSearchButton stays false unless a caller passes the reminder check. When the
     * redirector accepts the keyword, the parameters are dropped and the configured search
     * category is shown instead.
     */
    private fun navigateToSearch(searchParameters: SearchParameters, showSaveSearchButton:Boolean = false) {
        if (landingScreenRedirector.shouldRedirect(searchParameters.keyword)) {
            view.showCategory(appConfig.getSearchCategoryId())
        } else {
            view.openSearchResults(searchParameters, showSaveSearchButton)
        }
    }

    /**
     * True for the IME search or done actions, or a hardware Enter on key release, so the key-down
     * half of an Enter press does not submit.
     */
    private fun isSearchKeyEvent(action: EditorActionEvent): Boolean =
        action.actionId == EditorInfo.IME_ACTION_SEARCH ||
                action.actionId == EditorInfo.IME_ACTION_DONE ||
                (action.keyEvent != null &&
                        action.keyEvent?.keyCode == KeyEvent.KEYCODE_ENTER &&
                        action.keyEvent?.action == KeyEvent.ACTION_UP)

    private fun searchKeyword(keyword: String){
        navigateToSearch(buildSearchParameters(keyword))
        view.hideSuggestionList()
        view.clearSearchFocus()
        analytic.trackKeywordSearched()
    }

    /**
     * Every search built here uses the root category, the current location ids and the max
     * distance from stateUtils; only the keyword varies.
     */
    private fun buildSearchParameters(keyword: String) =
        SearchParametersFactory.Builder()
                .setCategoryId(rootCategory)
                .setLocationIds(locationRepository.locationIds)
                .setMaxDistance(stateUtils.maxDistance)
                .setKeyword(keyword)
                .setAllowSearchRedirect(true)
                .build()

    private fun hideSuggestions(){
        setSuggestionsVisible(false)
    }

    /**
     * Unlike openSuggestion, this leaves the suggestion list as it is and shows the back button.
     */
    private fun openRecentSearch(searchParameters: SearchParameters){
        view.showBackButton()
        view.clearSearchFocus()
        navigateToSearch(searchParameters, saveSearchReminder.isReminderNeeded(searchParameters))
        analytic.trackRecentSearchOpened()
    }

    private fun openSuggestion(searchParameters: SearchParameters) {
        view.hideSuggestionList()
        view.clearSearchFocus()
        navigateToSearch(searchParameters, saveSearchReminder.isReminderNeeded(searchParameters))
        analytic.trackSuggestionOpened()
    }

    /**
     * Example: "  " is blank, so with voice search enabled this hides the list and hint, shows the
     * voice button, then hides the keyboard.
     */
    private fun updateSearchSuggestions(text: String) {
        if (text.isNotBlank()) {
            view.showBackButton()
            view.showSearchHint()
            view.showSuggestions()
            view.setSearchSuggestion(text)
        } else if (voiceSearchEnabled) {
            view.hideSuggestionList()
            view.hideSearchHint()
            view.showVoiceButton()
        } else {
            view.hideSuggestionList()
            view.hideSearchHint()
            view.showSearchButton()
        }
        // The keyboard is hidden only when there is no text, so typing a term keeps it open.
        if (text.isBlank()) view.hideSoftKeyboard()
    }

    /**
     * Sets searchText directly, so a later text change carrying the same string is filtered out
     * and will not refresh the suggestions; it navigates immediately without a debounce.
     */
    fun updateSearchText(text: String) {
        searchText = text
        view.setSearchText(text)
        navigateToSearch(buildSearchParameters(text))
        view.hideSuggestionList()
        view.clearSearchFocus()
    }

    /**
     * Every call sends an analytics event, even when the button is already in that state.
     */
    fun updateClearButton(hasSearchText: Boolean) {
        if (hasSearchText) {
            view.showClearButton()
            analytic.trackClearButtonShown()
        } else {
            view.hideClearButton()
            analytic.trackClearButtonHidden()
        }
    }

    fun setMenuBadgeVisible(showMenuBadge: Boolean) {
        if (showMenuBadge)
            view.showMenuBadge()
        else
            view.hideMenuBadge()
    }

    /**
     * Also used as the hide path of setSuggestionsVisible, which is why it shows the back button.
     */
    fun resetSearchBox() {
        view.hideSuggestionList()
        view.showBackButton()
        view.clearSearchFocus()
        view.clearSearchResults()
    }

    /**
     * Subscriptions are only created in init, so after this the presenter reacts to no further
     * input from the view streams.
     */
    fun dispose() {
        disposables.clear()
    }

    /**
     * Showing re-renders from the stored searchText rather than the view's field; hiding is the
     * same as hideSuggestions.
     */
    fun setSuggestionsVisible(show: Boolean) {
        if (show) {
            analytic.trackSuggestionsShown()
            updateSearchSuggestions(searchText)
        } else {
            resetSearchBox()
        }
    }

    /**
     * Callbacks the presenter uses to change the search box UI and open results or a category.
     */
    interface SearchBoxView {
        fun setSearchText(text: String)
        fun initView()
        fun showClearButton()
        fun hideClearButton()
        fun showSearchHint()
        fun hideSearchHint()
        fun hideSuggestionList()
        fun showSuggestions()
        fun setSearchSuggestion(text:String)
        fun showVoiceButton()
        fun showSearchButton()
        fun showMenuBadge()
        fun hideMenuBadge()
        fun clearSearchFocus()
        fun hideSoftKeyboard()
        fun openSearchResults(searchParameters: SearchParameters, showReminder: Boolean)
        fun showCategory(categoryId: String)
        fun showBackButton()
        fun clearSearchResults()
    }
}
