/*
 * Holds the state of a search results screen as Compose states and coroutine flows: the current
 * search parameters, watchlist ids, ad views, suggestion lists and UI flags. Most setters rebuild
 * the parameters with SearchParametersFactory2.SearchParametersBuilder, starting from the current
 * value, and assign the result back to searchParametersState. When the search is marked saved
 * (setCurrentAdId, onSuggestionSelected or the sync-state collector), the current parameters are
 * copied into searchParameters as a snapshot. The init observer then clears the saved flag once
 * the live parameters stop equalling that snapshot. Watchlist changes go out through
 * srpNavigation, and analytics methods send events through the shared analyticsBuilder.
 */
package com.ebay.app.srp.ui.viewmodels

import android.content.Context
import android.util.Log
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.search.analytics.AnalyticsEventNames
import com.ebay.app.srp.models.KeywordCategorySearchSuggestions
import com.ebay.app.srp.ui.ClickOrigin
import com.ebay.app.srp.utils.SaveSearchReminderCounter
import com.drarotor.au.app.refinesearches.models.SearchParameters
import com.drarotor.au.app.refinesearches.models.SearchParametersFactory2
import com.velderex.analytics.AnalyticsBuilder
import com.velderex.categorylocation.repositories.location.LocationRepository
import com.velderex.mad.core.MadAdLoader
import com.velderex.mad.models.PageType
import app.search.models.AdAttributes
import app.search.models.AdPosition
import app.search.models.SearchAd
import app.search.models.SearchAdList
import app.search.SavedSearchSyncApi
import app.search.SearchAlertNavigator
import app.search.navigation.LoginNavigationAction
import app.search.navigation.SearchScreenAction
import category.repository.CategoryRepository
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.model.settings.AdPlacement
import app.savedsearches.SavedSearchListItemData
import app.search2.SearchUrlBuilder
import app.remoteconfig.RemoteConfigFetcher
import app.remoteconfig.RemoteConfigOverrides
import actions.WatchlistActions
import app.prefs.UserPrefs
import app.watchlist2.WatchlistAdStore
import java.util.Locale

/**
 * context is not stored. It is used only while the object is constructed, to read three boolean
 * flags. firebaseConfigWrapper defaults to the overrides from RemoteConfigFetcher.instance.
 */
class SearchViewModel(
    private var categoryRepository: CategoryRepository,
    private var locationRepository: LocationRepository,
    private val searchParametersFactory: SearchParametersFactory2,
    private val saveSearchReminder: SaveSearchReminderCounter,
    private val savedSearchHelper: SearchUrlBuilder,
    private val globalWatchlistPreferences: WatchlistAdStore,
    private val srpNavigation: SearchAlertNavigator,
    private val onSearchSavedObservable: SavedSearchSyncApi,
    private val madSdk: MadAdLoader,
    private val analyticsBuilder: AnalyticsBuilder,
    context: Context,
    private val loginPreferences: UserPrefs,
    private val firebaseConfigWrapper: RemoteConfigOverrides =
        RemoteConfigFetcher.instance.getOverrides(),
): ViewModel() {

    companion object {
        /**
         * Log tag used when a price string fails to parse.
         */
        private val TAG = SearchViewModel::class.java.simpleName
    }

    /**
     * Holds the ad id that addToWatchlist received while the user was logged out. Read it back
     * with getPendingAdId; setPendingAdId overwrites it or clears it with null.
     */
    private var pendingAdId: String? = null
    /**
     * A separate MainScope that runs the sync-state collector. It is not viewModelScope, so
     * onCleared has to cancel it explicitly.
     */
    private val scope = MainScope()

    // Search parameters used for state diff calculation
    private var searchParameters: SearchParameters = SearchParameters().createDefault()
    /**
     * True while the current search counts as saved. sendAdImpressions reports ads only while this
     * is true, and the init observer sets it to false once the parameters move away from the
     * snapshot.
     */
    private val saveChangedState: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Each ...View field refers to the same state object as its backing field, not a read-only
     * wrapper, so callers of the getters can also write to it.
     */
    private val saveChangedStateView: MutableState<Boolean> = saveChangedState

    private val adsEnabledState: MutableState<Boolean> = mutableStateOf(false)
    private val adsEnabledStateView: MutableState<Boolean> = adsEnabledState

    /**
     * Ids changed by toggleSavedAd. loadSavedAdIds replaces the whole list with the ids from
     * globalWatchlistPreferences.
     */
    private var savedAdIds: MutableList<String> = mutableStateListOf()
    /**
     * Local list of watchlisted ids used by addToWatchlist. refreshWatchlistIds reloads it from
     * the store, or empties it when the user is logged out.
     */
    private val watchlistIdsState = MutableStateFlow<List<String>>(emptyList())
    private val watchlistIdsStateView: StateFlow<List<String>> = watchlistIdsState

    // Emits navigation to the login page
    private val adsEvents = MutableSharedFlow<LoginNavigationAction>()
    /**
     * adsEvents is created with no replay and no buffer, so an event emitted while nothing is
     * collecting is dropped. emit suspends, which is why callers launch it in viewModelScope.
     */
    private val adsEventFlow: SharedFlow<LoginNavigationAction> = adsEvents.asSharedFlow()

    /**
     * Saved-search id passed to updateSavedSearchAds. It comes from a suggestion's subtitle or
     * from setCurrentAdId; while it holds the default "0", sendAdImpressions does nothing.
     */
    private var currentAdId: String = "0"
    /**
     * Kept only for getHybridSearchResult, and reads "NA" until setHybridSearchResult is called.
     */
    private var hybridSearchResult: String = "NA"

    /**
     * setCategory and updateSearchParameters write this only when the category actually changes:
     * true if the new id is "18320", false for any other id. setCategoryChanged lets callers reset
     * it.
     */
    private var categoryChangedState: MutableState<Boolean> = mutableStateOf(false)

    // Backing data for UI surfaces
    private val searchParametersState: MutableState<SearchParameters> = mutableStateOf(SearchParameters().createDefault())

    // State holder containing search parameters for connecting to UI elements
    private val searchParametersStateView: MutableState<SearchParameters> = searchParametersState

    /**
     * StateFlow skips values equal to the current one, so raising the counter by one each time
     * always gives collectors a new value to react to, even when nothing else changed.
     */
    private val refreshCounter = MutableStateFlow(0)
    private val refreshCounterFlow: StateFlow<Int> = refreshCounter

    /**
     * Starts at AdPosition(0, 0) and is replaced whole by setAdPosition.
     */
    private val adPositionState: MutableState<AdPosition> = mutableStateOf(AdPosition(0, 0))
    private val adPositionStateView: MutableState<AdPosition> = adPositionState

    private val categorySuggestionsState: MutableState<List<KeywordCategorySearchSuggestions>> =
        mutableStateOf(listOf())
    private val categorySuggestionsStateView: MutableState<List<KeywordCategorySearchSuggestions>> =
        categorySuggestionsState

    /**
     * UI flag for whether the filter panel is open. Only setFilterOpen writes it.
     */
    private val filterOpenState: MutableState<Boolean> = mutableStateOf(false)
    private val filterOpenStateView: MutableState<Boolean> = filterOpenState

    /**
     * Same no-replay setup as adsEvents: a count emitted while nothing collects is lost.
     */
    private val adsCountEvents = MutableSharedFlow<Int>()
    private val adsCountFlow: SharedFlow<Int> = adsCountEvents.asSharedFlow()

    /**
     * Lists of ad views that grow with each addAdViews call. The lists are replaced rather than
     * mutated, so Compose sees a new value.
     */
    private var topAdViews: MutableState<List<View>> = mutableStateOf(listOf())
    private var bottomAdViews: MutableState<List<View>> = mutableStateOf(listOf())

    /**
     * All three remote config flags are read once, at construction. A later config change is not
     * seen by this instance.
     */
    private val topbarSearchOptionsEnabled: Boolean =
        firebaseConfigWrapper.getBooleanValue(context, "bTopbarSearchOptionsEnabled", false)
    private val newSrpV2Enabled: Boolean =
        firebaseConfigWrapper.getBooleanValue(context, "isNewSrpV2Enabled", false)
    private val locationPickerV2Enabled: Boolean =
        firebaseConfigWrapper.getBooleanValue(context, "bLocationPickerV2Enabled", false)

    /**
     * Null until setScreenState is called, or until onSuggestionSelected reports an error.
     */
    private val screenStateState = MutableStateFlow<SearchScreenAction?>(null)

    private val screenStateView: StateFlow<SearchScreenAction?> = screenStateState

    /**
     * Raw search bar text, kept apart from the keyword inside the search parameters, which only
     * setKeyword changes.
     */
    private var searchQueryState = MutableStateFlow("")
    private val searchQueryView: StateFlow<String> = searchQueryState

    private var pendingCountState = MutableStateFlow(0)
    private val pendingCountView: StateFlow<Int> = pendingCountState

    /**
     * Starts the saved-state collector first. It then watches searchParametersState through
     * snapshotFlow, so every new parameters value is compared with the snapshot in
     * searchParameters.
     */
    init {
        observeOnSearchesSavedChanges()

        snapshotFlow { searchParametersState.value }
            .onEach {
                // Compares with SearchParameters equality. Editing a filter after saving makes the
                // values differ and sets the flag to false. Changing the filter back to the
                // snapshot value does not set it to true again.
                if (searchParameters != searchParametersState.value) {
                    saveChangedState.value = false
                }
            }
            .launchIn(viewModelScope)
    }

    fun isLocationPickerV2Enabled(): Boolean = locationPickerV2Enabled

    fun isNewSrpV2Enabled(): Boolean = newSrpV2Enabled

    fun getSavedChangedStateView(): MutableState<Boolean> = saveChangedStateView

    fun isTopbarSearchOptionsEnabled(): Boolean = topbarSearchOptionsEnabled

    fun incrementRefreshCounter() {
        refreshCounter.value += 1
    }

    /**
     * Asks the ad loader for one top-placement view and one middle-placement view for the SRP page
     * type, using the given category and keyword. The top view gets MadAdLoadSilentListener and
     * the bottom view gets MadAdLoadLogger, and both of those log load failures.
     */
    fun addAdViews(adIndex: Int, categoryId: String, keyword: String) {
        // Working copies are built so that fresh lists can be assigned at the end. Changing the
        // current lists in place would not change the states' values.
        val updatedTopViews = topAdViews.value.toMutableList()
        val updatedBottomViews = bottomAdViews.value.toMutableList()

        val topView = madSdk.createViewWithoutDetails(
            PageType.PAGE_ATTR_SRP_S.toString(),
            AdPlacement.SrpTopPlacement,
            categoryId,
            keyword,
            MadAdLoadSilentListener()
        )

        val bottomView = madSdk.createViewWithoutDetails(
            PageType.PAGE_ATTR_SRP_S.toString(),
            AdPlacement.SrpMiddlePlacement,
            categoryId,
            keyword,
            MadAdLoadLogger()
        )


        // createViewWithoutDetails may return null. A null view is skipped, so the top and bottom
        // lists can end up with different lengths.
        topView?.let { updatedTopViews.add(it) }
        bottomView?.let { updatedBottomViews.add(it) }

        topAdViews.value = updatedTopViews
        bottomAdViews.value = updatedBottomViews
    }

    /**
     * A logged-out user gets no watchlist change. Instead the id is parked in pendingAdId and a
     * login navigation event is emitted.
     */
    fun addToWatchlist(adId: String) {
        if (!loginPreferences.isLoggedIn) {
            pendingAdId = adId
            viewModelScope.launch {
                adsEvents.emit(LoginNavigationAction.NavigateToLoginPageForResults)
            }
            return
        }

        // The toggle is decided from the local list, not from the store. For example, with ids
        // ["1","2"] and adId "2", the list becomes ["1"] and a delete action is sent.
        val isSaved = watchlistIdsState.value.contains(adId)
        val watchlistAction = if (isSaved) WatchlistActions.WatchlistDeleteAction else WatchlistActions.WatchlistAddAction

        if (isSaved) {
            watchlistIdsState.update { current -> current - adId }
        } else {
            watchlistIdsState.update { current -> current + adId }
        }
        // The local list is updated before the action is sent. refreshWatchlistIds reloads it from
        // the store.
        srpNavigation.performModuleAction(watchlistAction, adId)
    }

    fun updateSearchQuery(query: String) {
        searchQueryState.value = query
    }

    fun clearSearchQuery() {
        searchQueryState.value = ""
    }

    /**
     * Makes the chosen saved search the current one. Its subtitle becomes currentAdId, the saved
     * flag is set, and the current parameters are copied as the snapshot. An empty subtitle or
     * searchUrl sets ErrorState and leaves everything else unchanged.
     */
    fun onSuggestionSelected(item: SavedSearchListItemData) {
        // Show the error state if the values we need aren't available
        if (item.subtitle.isEmpty() || item.searchUrl.isEmpty()) {
            screenStateState.update { SearchScreenAction.ErrorState }
            return
        }

        currentAdId = item.subtitle
        saveChangedState.value = true
        searchParameters = searchParametersState.value
    }

    fun clearCategorySuggestions() {
        categorySuggestionsState.value = emptyList()
    }

    fun setFilterOpen(open: Boolean) {
        filterOpenState.value = open
    }

    fun setPendingAdId(id: String?) {
        pendingAdId = id
    }

    /**
     * Sets the allow-search-redirect option on the current parameters.
     */
    fun setSearchFlag(value: Boolean) {
        searchParametersState.value =
            SearchParametersFactory2.SearchParametersBuilder(searchParametersState.value).setAllowSearchRedirect(value).build()
    }

    /**
     * Uses the search location ids stored in [LocationRepository]; if none are set, falls back
     * to location "0".
     */
    fun resetLocation() {
        val ids = locationRepository.getSearchLocationIds()

        if (ids.isEmpty()) {
            searchParametersState.value = SearchParametersFactory2.SearchParametersBuilder(searchParametersState.value)
                .setLocationIds(listOf("0"))
                .build()
        } else {
            // distinct keeps the first occurrence of each id, in order. For example, ["3","5","3"]
            // becomes ["3","5"].
            searchParametersState.value = SearchParametersFactory2.SearchParametersBuilder(searchParametersState.value)
                .setLocationIds(ids.distinct())
                .build()
        }
    }

    fun setHybridSearchResult(hybridSearchResult: String) {
        this.hybridSearchResult = hybridSearchResult
    }

    fun setScreenState(srpScreenState: SearchScreenAction) {
        screenStateState.value = srpScreenState
    }

    fun setCategorySuggestions(suggestedCategories: List<KeywordCategorySearchSuggestions>) {
        categorySuggestionsState.value = suggestedCategories
    }

    /**
     * Returns false when the repository has no item for the ad's category id. Otherwise it returns
     * whatever equalsOrHasParent reports for "9299".
     */
    fun isWithinCategory9299(ad: SearchAd) =
        categoryRepository.getItemById(ad.categoryId.toString())?.equalsOrHasParent("9299") == true

    /**
     * Decides from the store via isAdSaved, not from savedAdIds. It then updates savedAdIds to
     * match and sends the add or delete action. On removal, isAdSaved runs twice, because the
     * else-if reads the store again.
     */
    fun toggleSavedAd(adId: String) {
        if (!isAdSaved(adId)) {
            savedAdIds.add(adId)
            srpNavigation.performModuleAction(WatchlistActions.WatchlistAddAction, adId)
        } else if (isAdSaved(adId)) {
            savedAdIds.remove(adId)
            srpNavigation.performModuleAction(WatchlistActions.WatchlistDeleteAction, adId)
        }
    }

    /**
     * Matches only the found item's own id against the three ids. A failed lookup gives null,
     * which is not in the list, so the result is false.
     */
    fun isSpecialHousingCategory(ad: SearchAd) = categoryRepository.getItemById(ad.categoryId.toString())
        ?.id in listOf("18433", "18434", "18435")

    /**
     * Two separate state writes happen here: first the defaults, then setLocation replaces the
     * location ids with "0".
     */
    fun resetSearchToDefaults() {
        searchParametersState.value = SearchParameters().createDefault()
        setLocation("0")
    }

    /**
     * Same lookup rule as isSpecialHousingCategory, with a different set of three ids.
     */
    fun isCategory18294Set(ad: SearchAd) = categoryRepository.getItemById(ad.categoryId.toString())
        ?.id in listOf("18294", "18364", "18367")

    /**
     * Calls createDefault on the current value rather than on a new SearchParameters. Unlike
     * resetSearchToDefaults, it does not call setLocation.
     */
    fun clearSearchParameters() {
        searchParametersState.value = searchParametersState.value.createDefault()
    }

    /**
     * Returns true, and adds one to the display count, when the counter says the reminder is due
     * for the current parameters. Because this call does the counting, it should be made only when
     * the reminder will actually be shown.
     */
    fun showSaveSearchReminderIfNeeded(context: Context) =
        if (saveSearchReminder.shouldShowReminder(
                context, searchParametersState.value)
        ) {
            saveSearchReminder.incrementDisplayCount(context)
            true
        } else {
            false
        }

    fun getPendingAdId(): String? {
        return pendingAdId
    }

    /**
     * Emits in viewModelScope. A count sent while nothing is collecting is dropped.
     */
    fun showAdsCount(totalAds: Int) {
        viewModelScope.launch {
            adsCountEvents.emit(totalAds)
        }
    }

    fun getAdPositionStateView(): MutableState<AdPosition> {
        return adPositionStateView
    }

    /**
     * Needs the remote flag, plus a category that is "18433", a child or grandchild of "18433", or
     * "20018" or a child of it. It checks the searchParameters argument, not the view model's own
     * state, and repeats the repository lookup for each clause.
     */
    fun isPetInsuranceEnabled(
        context: Context,
        searchParameters: SearchParameters
    ): Boolean {
        return firebaseConfigWrapper.getBooleanValue(context, "bShowPetInsuranceOnSRPV2") &&
            (searchParameters.categoryId == "18433" ||
                categoryRepository.getItemById(searchParameters.categoryId)?.parent?.id == "18433" ||
                categoryRepository.getItemById(searchParameters.categoryId)?.parent?.parent?.id == "18433" ||
                categoryRepository.getItemById(searchParameters.categoryId)?.parent?.id == "20018" ||
                categoryRepository.getItemById(searchParameters.categoryId)?.id == "20018")
    }

    fun getHybridSearchResult(): String {
        return hybridSearchResult
    }


    fun setAdsEnabledState(value: Boolean) {
        adsEnabledState.value = value
    }

    /**
     * Logged-out users get an empty list. Logged-in users get the store's current ids.
     */
    fun refreshWatchlistIds() {
        watchlistIdsState.update {
            if (loginPreferences.isLoggedIn) {
                globalWatchlistPreferences.getAdIds().toMutableList()
            } else {
                emptyList()
            }
        }
    }

    /**
     * Each track method first calls clearParams on the shared builder, so fields from an earlier
     * event are not carried into this one.
     */
    fun trackAutosuggestionSearch(clickOrigin: ClickOrigin, categoryId: String, keyword: String) {
        analyticsBuilder.clearParams()
            .setPageName(clickOrigin.value)
            .setLabel("Autosuggestion")
            .setAction("UniversalSearchBar")
            .setCategoryId(categoryId)
            .setKeyword(keyword)
            .trackEvent("ClickSearch")
    }

    /**
     * Returns an empty string when the repository has no item for the id.
     */
    fun getLocationName(locationId: String) = locationRepository.getItemById(locationId)?.name ?: ""

    fun trackRecentSearch(
        clickOrigin: ClickOrigin,
        categoryId: String,
        keyword: String
    ) {
        analyticsBuilder.clearParams()
            .setPageName(clickOrigin.value)
            .setLabel("RecentSearch")
            .setAction("UniversalSearchBar")
            .setCategoryId(categoryId)
            .setKeyword(keyword)
            .trackEvent("ClickSearch")
    }


    fun getSearchQueryFlow(): StateFlow<String> {
        return searchQueryView
    }

    fun trackSavedSearch(clickOrigin: ClickOrigin, categoryId: String, keyword: String) {
        analyticsBuilder.clearParams()
            .setPageName(clickOrigin.value)
            .setLabel("SavedSearch")
            .setAction("UniversalSearchBar")
            .setCategoryId(categoryId)
            .setKeyword(keyword)
            .trackEvent("ClickSearch")
    }

    fun getRefreshCounterFlow(): StateFlow<Int> {
        return refreshCounterFlow
    }

    fun trackSearchCta(clickOrigin: ClickOrigin, keyword: String) {
        analyticsBuilder.clearParams()
            .setPageName(clickOrigin.value)
            .setLabel("SearchCTA")
            .setAction("UniversalSearchBar")
            .setKeyword(keyword)
            .trackEvent("ClickSearch")
    }

    fun getFilterOpenStateView(): MutableState<Boolean> {
        return filterOpenStateView
    }

    /**
     * The label joins id and name with a semicolon. For example, "123" and "Cars" give "123;Cars".
     */
    fun trackResultsSearchList(categoryId: String, categoryName: String) {
        val analytics = analyticsBuilder.clearParams()
        analytics
            .setLabel("$categoryId;$categoryName")
            .setAction(AnalyticsEventNames.srpEvent)
            .setCategoryId(categoryId)
            .setPageName("ResultsSearchList")
            .trackEvent(AnalyticsEventNames.clickSuggestedCategory)
    }

    fun getSearchParameters(): SearchParameters {
        return searchParametersState.value
    }

    /**
     * Only an exact, case-sensitive "ANY" maps to "ALL". Everything else is upper-cased, so
     * "offered" becomes "OFFERED" and "any" becomes "ANY".
     */
    fun setSearchType(value: String) {
        val type =
            if (value == "ANY") "ALL" else value.uppercase(Locale.ROOT)
        searchParametersState.value =
            SearchParametersFactory2.SearchParametersBuilder(searchParametersState.value).setAdType(type).build()
    }

    fun getSearchParametersStateViewValue(): MutableState<SearchParameters> {
        return searchParametersStateView
    }

    /**
     * Has three branches. An empty value removes the attribute, an existing key is overwritten and
     * the whole map is set again, and a new key is added with putAttribute. Returns the parameters
     * after the update.
     */
    fun updateAttribute(attribute: String, attributeName: String): SearchParameters {
        val attributes = searchParametersState.value.attributes

        // An empty value clears the filter. For example, attribute "" with name "colour" drops
        // "colour" from the map.
        if (attribute.isEmpty()) {
            attributes.remove(attributeName)
            searchParametersState.value = SearchParametersFactory2.SearchParametersBuilder(searchParametersState.value)
                .setAttributes(attributes)
                .build()
        } else if (attributes.containsKey(attributeName)) {
            attributes[attributeName] = attribute
            searchParametersState.value = SearchParametersFactory2.SearchParametersBuilder(searchParametersState.value)
                .setAttributes(attributes)
                .build()
        } else {
            searchParametersState.value = SearchParametersFactory2.SearchParametersBuilder(searchParametersState.value)
                .putAttribute(attributeName, attribute)
                .build()
        }

        return searchParametersState.value
    }

    /**
     * Passes a rebuilt copy of the current parameters to buildUrl and returns what buildUrl
     * returns, including null.
     */
    fun serializeSearchParameters(): String? {
        return savedSearchHelper.buildUrl(SearchParametersFactory2.SearchParametersBuilder(searchParametersState.value).build())
    }

    /**
     * Does nothing when the id is unchanged, so categoryChangedState keeps its previous value in
     * that case.
     */
    fun setCategory(categoryId: String) {
        if (searchParametersState.value.categoryId != categoryId) {

            categoryChangedState.value = categoryId == "18320"

            searchParametersState.value = SearchParametersFactory2.SearchParametersBuilder(searchParametersState.value)
                .setCategoryId(categoryId)
                .build()
        }
    }

    fun getAdsCountFlow(): SharedFlow<Int> {
        return adsCountFlow
    }

    /**
     * Runs the same set/put/remove rules for the main attribute and then the dependent one.
     * Non-empty values are lower-cased with Locale.ROOT, so "NSW" is stored as "nsw". Up to two
     * state writes happen per call.
     */
    fun updateLocationAttributes(
        attributeValue: String, dependentAttributeValue: String, attributeName: String,
        dependentAttributeName: String, label: String
    ): SearchParameters {
        val attributes = searchParametersState.value.attributes

        if (attributeValue.isNotEmpty()) {
            if (attributes.containsKey(attributeName)) {
                attributes[attributeName] = attributeValue.lowercase(Locale.ROOT)
                searchParametersState.value =
                    SearchParametersFactory2.SearchParametersBuilder(searchParametersState.value).setAttributes(attributes).build()
            } else {
                searchParametersState.value = SearchParametersFactory2.SearchParametersBuilder(searchParametersState.value)
                    .putAttribute(attributeName, attributeValue.lowercase(Locale.ROOT))
                    .build()
            }
        } else {
            searchParametersState.value = SearchParametersFactory2.SearchParametersBuilder(searchParametersState.value)
                .removeAttribute(attributeName)
                .build()
        }

        // The dependent attribute is handled on its own terms: an empty value removes it even when
        // the main attribute was just set.
        if (dependentAttributeValue.isNotEmpty()) {
            if (attributes.containsKey(dependentAttributeName)) {
                attributes[dependentAttributeName] = dependentAttributeValue.lowercase(Locale.ROOT)
                searchParametersState.value =
                    SearchParametersFactory2.SearchParametersBuilder(searchParametersState.value).setAttributes(attributes).build()
            } else {
                searchParametersState.value = SearchParametersFactory2.SearchParametersBuilder(searchParametersState.value)
                    .putAttribute(dependentAttributeName, dependentAttributeValue.lowercase(Locale.ROOT))
                    .build()
            }
        } else {
            searchParametersState.value = SearchParametersFactory2.SearchParametersBuilder(searchParametersState.value)
                .removeAttribute(dependentAttributeName)
                .build()
        }

        return searchParametersState.value
    }

    fun getAdsEnabledStateView(): MutableState<Boolean> {
        return adsEnabledStateView
    }

    /**
     * A " KM" suffix is stripped, so "25 KM" becomes "25". A value without the suffix is passed
     * through unchanged.
     */
    fun setDistance(value: String) {
        // 'Any' resets the distance to "0"
        val formattedValue = if (value == "Any") "0" else value.removeSuffix(" KM")
        searchParametersState.value =
            SearchParametersFactory2.SearchParametersBuilder(searchParametersState.value).setDistance(formattedValue).build()
    }

    fun getBottomAdViews(): MutableState<List<View>> {
        return bottomAdViews
    }

    /**
     * Replaces all location ids with this single id.
     */
    fun setLocation(locationId: String) {
        searchParametersState.value = SearchParametersFactory2.SearchParametersBuilder(searchParametersState.value)
            .setLocationIds(listOf(locationId))
            .build()
    }

    /**
     * Input that is not a plain integer is logged and stored as -1. For example, "500" gives 500,
     * while "1,000" or "" give -1.
     */
    fun setMaxPrice(newPrice: String) {
        val formattedValue = try {
            newPrice.toInt()
        } catch (ex: NumberFormatException) {
            Log.e(TAG, "An error occurred when parsing maxPrice = $newPrice", ex)
            -1
        }
        searchParametersState.value =
            SearchParametersFactory2.SearchParametersBuilder(searchParametersState.value).setMaxPrice(formattedValue).build()
    }

    fun getTopAdViews(): MutableState<List<View>> {
        return topAdViews
    }

    fun getAdsEventFlow(): SharedFlow<LoginNavigationAction> {
        return adsEventFlow
    }

    /**
     * Same parsing rule as setMaxPrice: a value that fails to parse is stored as -1.
     */
    fun setMinPrice(newPrice: String) {
        val formattedValue = try {
            newPrice.toInt()
        } catch (ex: NumberFormatException) {
            Log.e(TAG, "An error occurred when parsing minPrice = $newPrice", ex)
            -1
        }
        searchParametersState.value =
            SearchParametersFactory2.SearchParametersBuilder(searchParametersState.value).setMinPrice(formattedValue).build()
    }

    fun getScreenStateView(): StateFlow<SearchScreenAction?> {
        return screenStateView
    }

    /**
     * Showing all ads is stored as the nationwide shipping option.
     */
    fun setShowAllAds(showAllAds: Boolean) {
        searchParametersState.value =
            SearchParametersFactory2.SearchParametersBuilder(searchParametersState.value).setNationwideShipping(showAllAds).build()
    }

    fun getLocationLabel(locationId: String): String {
        return locationRepository.getStateCodeForLocation(locationId)
    }

    /**
     * Replaces every parameter with the ones parsed from the URL. Unlike setCategory, it does not
     * update categoryChangedState.
     */
    fun setSearchUrl(searchUrl: String) {
        searchParametersState.value = searchParametersFactory.fromUrl(searchUrl, null)
    }

    fun getCategorySuggestionsStateView(): MutableState<List<KeywordCategorySearchSuggestions>> {
        return categorySuggestionsStateView
    }

    /**
     * Matching is exact and case-sensitive. Any other label, such as "Fixed", maps to an empty
     * string.
     */
    fun setPriceType(priceType: String) {
        val type = when (priceType) {
            "Swap/Trade" -> "SWAP_TRADE"
            "Any" -> "ALL"
            "Free" -> "FREE"
            else -> ""
        }
        searchParametersState.value =
            SearchParametersFactory2.SearchParametersBuilder(searchParametersState.value).setPriceType(type).build()
    }

    /**
     * Replaces the list object with the store's current ids.
     */
    fun loadSavedAdIds() {
        savedAdIds = globalWatchlistPreferences.getAdIds().toMutableList()
    }

    fun setFilterFlag(value: Boolean) {
        searchParametersState.value =
            SearchParametersFactory2.SearchParametersBuilder(searchParametersState.value).setRequireImages(value).build()
    }

    fun getSavedAdIds(): List<String> {
        return savedAdIds
    }

    /**
     * Reports the ids of the displayed ads for the saved search. This happens only while the
     * search is saved, currentAdId is not "0", and the list and its ads are non-null. Ads with a
     * null id are skipped, so ids [a, null, b] send [a, b].
     */
    fun sendAdImpressions(adsList: SearchAdList?) {
        if (saveChangedStateView.value && currentAdId != "0" && adsList != null && adsList.ads != null) {
            val adIds = ArrayList<String>()
            for (ad in adsList.ads!!) {
                ad.id?.let { adIds.add(it) }
            }
            onSearchSavedObservable.updateSavedSearchAds(currentAdId, adIds)
        }
    }

    /**
     * True when any attribute name starts with "highlight", case-sensitively. A null list, or null
     * names, count as no match.
     */
    fun hasHighlightAttribute(attributes: List<AdAttributes>?): Boolean {
        return attributes?.find { attr -> attr.name?.startsWith("highlight") == true } != null
    }

    /**
     * Applies the same category-change rule as setCategory, then replaces the parameters whether
     * or not the category changed.
     */
    fun updateSearchParameters(searchParameters: SearchParameters) {
        if (searchParameters.categoryId != searchParametersState.value.categoryId) {
            categoryChangedState.value = searchParameters.categoryId == "18320"
        }

        searchParametersState.value = searchParameters
    }

    fun dismissSaveSearchReminder(context: Context) {
        saveSearchReminder.incrementDismissCount(context)
    }

    /**
     * Changes only the keyword inside the parameters. searchQueryState, the search bar text, is
     * left as is.
     */
    fun setKeyword(query: String) {
        searchParametersState.value =
            SearchParametersFactory2.SearchParametersBuilder(searchParametersState.value).setKeyword(query).build()
    }

    fun setAdPosition(adsCount: Int, position: Int) {
        adPositionState.value = AdPosition(adsCount, position)
    }

    /**
     * Any label not listed, such as "" or "Newest", falls back to "DATE_DESCENDING".
     */
    fun setSortType(sortType: String) {
        val type = when (sortType) {
            "Nearest to me" -> "DISTANCE_ASCENDING"
            "Most Expensive" -> "PRICE_DESCENDING"
            "Best Match" -> "BEST_MATCH"
            "Cheapest" -> "PRICE_ASCENDING"
            else -> "DATE_DESCENDING"
        }
        searchParametersState.value =
            SearchParametersFactory2.SearchParametersBuilder(searchParametersState.value).setSortType(type).build()
    }

    /**
     * Matches when the found item's id is "9302" or when equalsOrHasParent("9302") is true. A
     * missing item gives false.
     */
    fun isInCategory9302(ad: SearchAd) = categoryRepository.getItemById(ad.categoryId.toString())
        .let { it?.id == "9302" || it != null && it.equalsOrHasParent("9302") }

    /**
     * Same effect as a valid onSuggestionSelected, but the id is not checked.
     */
    fun setCurrentAdId(id: String) {
        currentAdId = id
        saveChangedState.value = true
        searchParameters = searchParametersState.value
    }

    /**
     * Runs in scope until onCleared cancels it. Each emitted sync state becomes the saved flag,
     * and the current parameters become the new snapshot, so later edits clear the flag through
     * the init observer.
     */
    private fun observeOnSearchesSavedChanges() {
        scope.launch {
            val saveChangedStateFlow = onSearchSavedObservable.observeSyncState().asSharedFlow()
            saveChangedStateFlow.collect { isSavedChanged ->
                saveChangedState.value = isSavedChanged
                searchParameters = searchParametersState.value
            }
        }
    }

    fun getCategoryChangedStateValue(): MutableState<Boolean> {
        return categoryChangedState
    }

    fun setCategoryChanged(isChanged: Boolean) {
        categoryChangedState.value = isChanged
    }

    /**
     * Reads the store on every call, so it reflects the store rather than savedAdIds.
     */
    fun isAdSaved(adId: String): Boolean {
        return globalWatchlistPreferences.getAdIds().contains(adId)
    }

    /**
     * Cancels the separate MainScope. Jobs in viewModelScope are cancelled by ViewModel itself.
     */
    override fun onCleared() {
        scope.cancel()
        super.onCleared()
    }
}
