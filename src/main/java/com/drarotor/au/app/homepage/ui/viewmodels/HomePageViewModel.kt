/*
 * Holds the state behind the home screen and fills it from several repositories. refreshHomePage
 * is the main entry. It cancels the previous round of loads and clears the ad lists. It then
 * starts one coroutine per section under a fresh refreshJob, so results from an older refresh
 * cannot land in the new lists. The screen reads Compose snapshot lists and MutableState values
 * directly, and each loader appends to or replaces its own section when its request returns. The
 * current location id in locationIdState drives most requests. A device location fix only picks a
 * location when none is stored, and then it triggers another refresh. Watchlist taps made while
 * logged out are parked in the pending fields and replayed by applyPendingWatchlistAd after the
 * watchlist loads.
 */
package com.drarotor.au.app.homepage.ui.viewmodels

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.Location
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.ebay.app.domain.vip.database.recentviews.RecentViewsRepo
import com.ebay.app.domain.watchlist.api.WatchlistAd
import com.ebay.app.domain.watchlist.api.WatchlistAds
import com.ebay.app.domain.watchlist.repository.WatchlistApiAdapter
import com.ebay.app.domain.watchlist.ui.viewmodels.WatchlistMainScreenViewModel
import com.ebay.app.homepage.R
import com.drarotor.au.app.homepage.api.MlRecommendationsRepository
import com.drarotor.au.app.homepage.api.SearchAdsRepository
import com.velderex.analytics.AnalyticsBuilder
import com.velderex.categorylocation.location.LocationProvider
import com.velderex.categorylocation.repositories.location.LocationRepository
import com.velderex.pickercategorylocation.api.repository.NearestLocationRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.listings.model.RecentSearches
import app.listings.model.SavedSearchesList
import app.listings.model.SearchResult
import app.listings.model.AdItem
import app.homepage.compose.CategorySuggestions
import app.homepage.compose.HomeSearchFactory
import app.homepage.compose.LocationSearchFactory
import category.repository.CategoryRepository
import app.navigation3.AdNavigator
import app.navigation3.NavigationAction
import app.watchlist.state.WatchlistState
import app.api.result.ApiOutcome
import actions.WatchlistActions
import app.prefs.UserPrefs
import app.prefs2.PreferenceStore
import dispatch.CoroutineDispatchers
import page.PageNames
import app.remoteconfig.RemoteConfigFetcher
import app.remoteconfig.RemoteConfigOverrides

/**
 * firebaseConfigWrapper defaults to the overrides of RemoteConfigFetcher.instance when no value is
 * passed, and every feature flag below is read from it once, at construction.
 */
class HomePageViewModel internal constructor(
    application: Application,
    private val ebayPrefs: PreferenceStore,
    private val watchlistViewModel: WatchlistMainScreenViewModel,
    private val dispatcherProvider: CoroutineDispatchers,
    private val searchAdsRepository: SearchAdsRepository,
    private val mlRecommendationsRepository: MlRecommendationsRepository,
    private val locationRepository: LocationRepository,
    private val categoryRepository: CategoryRepository,
    private val nearestLocationRepository: NearestLocationRepository,
    private val geoLocation: LocationProvider,
    private val loadParameters: HomeSearchFactory,
    private val loginPreferences: UserPrefs,
    private val navigation: AdNavigator,
    private val watchlistApiAdapter: WatchlistApiAdapter,
    private val recentViewsStorageRepo: RecentViewsRepo,
    private val analyticsBuilder: AnalyticsBuilder,
    private val firebaseConfigWrapper: RemoteConfigOverrides = RemoteConfigFetcher.instance.getOverrides(),
) : AndroidViewModel(application) {

    companion object {
        private val TAG: String? = HomePageViewModel::class.simpleName
    }

    /**
     * Read once at construction, with true as the default, so it stays fixed for this instance. It
     * decides the popular section title and showLeadingSuggestions through
     * isFirstLaunchAndNotLoggedIn, and nothing shown here writes the preference back.
     */
    private val isFirstLaunch: Boolean =
        ebayPrefs.getBoolean(getApplication<Application>().applicationContext, "IsFirstLaunch", true)
    /**
     * The remote flags are read once with false as the default, so a config change only affects a
     * new instance. When this one is false, loadMlRecommendations returns at once and the list
     * stays empty.
     */
    private val isMlRecommendationsEnabled: Boolean = firebaseConfigWrapper.getBooleanValue(getApplication<Application>().applicationContext, "bHomeMLRecommendations", false)
    val isLocationPickerV2Enabled: Boolean = firebaseConfigWrapper.getBooleanValue(getApplication<Application>().applicationContext, "bLocationPickerV2Enabled", false)
    private val searchSuggestionsEnabled: Boolean = firebaseConfigWrapper.getBooleanValue(getApplication<Application>().applicationContext, "bSearchSuggestionsEnabled", false)
    val isTopbarSearchOptionsEnabled: Boolean = firebaseConfigWrapper.getBooleanValue(getApplication<Application>().applicationContext, "bTopbarSearchOptionsEnabled", false)
    val isNewWatchlistEnabled: Boolean = firebaseConfigWrapper.getBooleanValue(getApplication<Application>().applicationContext, "bNewWatchlistEnabled", false)
    /**
     * The sections are snapshot lists, so Compose recomposes on each add or clear. They are
     * changed from viewModelScope coroutines, after withContext has returned to the scope's
     * dispatcher.
     */
    val galleryAds: SnapshotStateList<AdItem> = mutableStateListOf()
    val mlRecommendations: SnapshotStateList<AdItem> = mutableStateListOf()
    val watchlistAds: SnapshotStateList<AdItem> = mutableStateListOf()
    val freebies: SnapshotStateList<AdItem> = mutableStateListOf()
    /**
     * Both start as an empty result rather than null. loadPopularSearches replaces them only when
     * a response has ads, so an empty response leaves the cleared value in place.
     */
    val popularSearchesState: MutableState<SearchResult?> = mutableStateOf(SearchResult(adsList = ArrayList()))
    val popularCategoriesState: MutableState<SearchResult?> = mutableStateOf(SearchResult(adsList = ArrayList()))
    val recentSearches: SnapshotStateList<RecentSearches> = mutableStateListOf()
    val recentViews: SnapshotStateList<SavedSearchesList> = mutableStateListOf()
    val recentViewAds: SnapshotStateList<AdItem> = mutableStateListOf()
    /**
     * Starts as "0", which getLocationDisplayName and loadFeed treat as the whole country.
     * getDefaultLocationName overwrites it with the first stored search location id on each
     * refresh.
     */
    val locationIdState: MutableState<String?> = mutableStateOf("0")
    val loadingState: MutableState<Boolean> = mutableStateOf(false)
    /**
     * refreshHomePage sets it to whether the user is logged in, and it stays false until the first
     * refresh.
     */
    val locationPickerState: MutableState<Boolean?> = mutableStateOf(false)
    /**
     * Built with this view model, and loadPopularSearches asks it for the first and second
     * category to search.
     */
    val popularSearchHelper: CategorySuggestions = CategorySuggestions(this)
    val popularSectionTitle: MutableState<String?> = mutableStateOf("")
    /**
     * mlHasMoreState starts true and then copies the repository's hasMore after each fetch.
     * mlLoadingState is true only while a fetch is running.
     */
    val mlHasMoreState: MutableState<Boolean?> = mutableStateOf(true)
    val mlLoadingState: MutableState<Boolean?> = mutableStateOf(false)
    private val shouldShowPushRationale: MutableState<Boolean> = mutableStateOf(false)
    val bottomSheetState: MutableState<ModalBottomSheetValue> = mutableStateOf(ModalBottomSheetValue.Hidden)
    /**
     * These are the last known coordinates, filled by updateCoordinates and passed to the ML
     * recommendations request. Both stay null until a last location is available.
     */
    private var latitude: Double? = null
    private var longitude: Double? = null
    /**
     * Set when a logged-out user taps the watchlist toggle, so that the tap can be replayed after
     * login. applyPendingWatchlistAd clears both fields.
     */
    private var pendingWatchlistAd: AdItem? = null
    private var pendingListingType: String? = null
    /**
     * A MutableSharedFlow with no replay and no buffer. Emit suspends until the active collectors
     * receive the value, and an event sent while nothing collects is dropped.
     */
    private val navigationEventChannel: MutableSharedFlow<NavigationAction?> = MutableSharedFlow()
    val navigationEventFlow: SharedFlow<NavigationAction?> = navigationEventChannel.asSharedFlow()
    /**
     * Parent of every load coroutine. As a child of viewModelScope's job, it is cancelled when the
     * view model is cleared. As a SupervisorJob, one failed load does not cancel its siblings.
     * refreshHomePage cancels it and replaces it.
     */
    private var refreshJob: Job = SupervisorJob(viewModelScope.coroutineContext[Job])

    /**
     * Registers for location events for the life of viewModelScope, and every fix is handed to
     * onLocationReceived.
     */
    init {
        geoLocation.getLocationEvent().registerCallBackForHomeScreen(viewModelScope) {
            onLocationReceived(it)
        }
    }

    // The home screen (NewHomePageScreen) reads its sections through these.
    fun isSearchSuggestionsEnabled(): Boolean = searchSuggestionsEnabled
    /**
     * Returns the same flag as isTopbarSearchOptionsEnabled, under a second name.
     */
    fun isRedesignEnabled(): Boolean = isTopbarSearchOptionsEnabled
    fun bottomSheetValue(): MutableState<ModalBottomSheetValue> = bottomSheetState
    /**
     * Returns the live state object, so the screen sees it turn true when a refresh starts and
     * false when the gallery request returns.
     */
    fun isRefreshing(): MutableState<Boolean> = loadingState
    fun refreshData() = refreshHomePage()
    /**
     * These accessors return the live snapshot lists typed as read-only List, so readers see later
     * adds and clears.
     */
    fun recentlyViewedAds(): List<AdItem> = recentViewAds
    fun watchlistAds(): List<AdItem> = watchlistAds
    fun recentSearches(): List<RecentSearches> = recentSearches
    fun savedSearches(): List<SavedSearchesList> = recentViews
    fun galleryItems(): List<AdItem> = galleryAds
    fun recommendedAds(): List<AdItem> = mlRecommendations
    fun latestAds(): MutableState<SearchResult> = latestAdsState
    fun nearbyAds(): MutableState<SearchResult> = nearbyAdsState
    // Nothing in this version switches the compact feed on.
    fun isCompactFeed(): MutableState<Boolean> = compactFeedState
    // With no latest or nearby ads the feed falls back to the popular searches.
    fun isFallbackFeed(): Boolean = !loadingState.value && latestAdsState.value.adsList.isEmpty() && nearbyAdsState.value.adsList.isEmpty()
    /**
     * latestAdsState and nearbyAdsState are not reset by clearAdLists, so earlier results stay
     * visible until loadFeed replaces them.
     */
    val latestAdsState: MutableState<SearchResult> = mutableStateOf(SearchResult(adsList = ArrayList()))
    val nearbyAdsState: MutableState<SearchResult> = mutableStateOf(SearchResult(adsList = ArrayList()))
    private val compactFeedState: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Latest ads are the newest in the whole country ("0"), nearby ads the newest around the
     * current location.
     */
    private fun loadFeed(locationId: String?) {
        // Two independent requests run under refreshJob, so whichever finishes first shows first,
        // and cancelling refreshJob drops both.
        viewModelScope.launch(refreshJob) {
            latestAdsState.value = withContext(dispatcherProvider.io) {
                searchAdsRepository.fetchSearchAds(queryParams = loadParameters.createBasicSearch("0").map, pageIndex = 0)
            }
        }
        viewModelScope.launch(refreshJob) {
            nearbyAdsState.value = withContext(dispatcherProvider.io) {
                // With a null location id the nearby request also uses "0", so it runs the same
                // search as the latest ads.
                searchAdsRepository.fetchSearchAds(queryParams = loadParameters.createBasicSearch(locationId ?: "0").map, pageIndex = 0)
            }
        }
    }

    private val showLeadingSuggestions: MutableState<Boolean> = mutableStateOf(false)
    fun getShowLeadingSuggestions(): MutableState<Boolean> = showLeadingSuggestions
    fun getLocationState(): String = locationRepository.getStateCodeForLocation(locationIdState.value)
    /**
     * Returns the ids of the root's child categories that are not hidden for search, with null ids
     * dropped.
     */
    fun topLevelCategoryIds(): List<String> =
        categoryRepository.getRootItem().getChildCategoriesWithoutHiddenForSearch().mapNotNull { it.id }
    /**
     * Falls back to the id itself when the category has no name.
     */
    fun categoryName(categoryId: String): String = categoryRepository.getItemById(categoryId).name ?: categoryId

    fun getShouldShowPushRationale(): MutableState<Boolean> = shouldShowPushRationale

    fun setShouldShowPushRationale(shouldShowPushNotificationsPermissionRationale: Boolean) {
        shouldShowPushRationale.value = shouldShowPushNotificationsPermissionRationale
    }

    /**
     * Example: "0" gives the country name. Any other id gives "<location name>, <state code>",
     * both read from the location repository.
     */
    fun getLocationDisplayName(locationId: String): String {
        return if (locationId == "0") {
            "Australia"
        } else {
            "${locationRepository.getLocationName(locationId)}, ${locationRepository.getStateCodeForLocation(locationId)}"
        }
    }

    // Walks up the category tree and returns the id of the top-level category, whose parent is the root "0".
    private fun resolveTopLevelCategory(categoryId: String): String {
        // The walk covers at most three levels. Example: with the tree "0" → A → B → C, A comes
        // back as A because its parent is "0", and B and C both give A. A fourth level below C
        // gives "0", and the input "0" comes back unchanged.
        if (categoryId != "0") {
            val parentId = categoryRepository.getItemById(categoryId)?.parent?.id
            if (parentId != "0") {
                val grandParentId = categoryRepository.getItemById(
                    categoryRepository.getItemById(categoryId)?.parent?.id
                )?.parent?.id
                if (grandParentId == "0") {
                    return categoryRepository.getItemById(categoryId)?.parent?.id ?: "0"
                }
                val greatGrandParentId = categoryRepository.getItemById(
                    categoryRepository.getItemById(
                        categoryRepository.getItemById(categoryId)?.parent?.id
                    )?.parent?.id
                )?.parent?.id
                if (greatGrandParentId == "0") {
                    return categoryRepository.getItemById(
                        categoryRepository.getItemById(categoryId)?.parent?.id
                    )?.parent?.id ?: "0"
                }
                return "0"
            }
        }
        // Reached when the id is "0" or its parent is "0", which means it is already top level.
        return categoryId
    }


    /**
     * True only when the first-launch preference reads true and no user is logged in. It chooses
     * the popular title text and whether leading suggestions are shown.
     */
    private fun isFirstLaunchAndNotLoggedIn(): Boolean = isFirstLaunch && !loginPreferences.isLoggedIn

    fun getLocationName(): String {
        // An empty state code for the current id falls back to the country name.
        return locationRepository.getStateCodeForLocation(locationIdState.value).ifEmpty { "Australia" }
    }

    fun getUserId(): String = loginPreferences.userId

    fun requestLocationPermission(activity: Activity) {
        navigation.navigateToPostAd(activity, false)
    }

    fun showLocationRationale(activity: Activity) {
        navigation.finishToHome(activity)
    }

    fun postAd(activity: Activity) {
        navigation.onCreate(activity)
    }

    /**
     * Only reads the flag. markLocationPermissionRequested sets it, and changeLocation calls that.
     */
    fun isLocationPermissionRequested(): Boolean {
        return ebayPrefs.getBoolean(getApplication<Application>().applicationContext,
            "locationPermissionBeenRequested", false)
    }

    /**
     * Scans the loaded watchlist section by id. A null adId only matches an entry whose id is also
     * null.
     */
    fun isAdInWatchlist(adId: String?): Boolean = watchlistAds.any { it.id == adId }

    fun isMlRecommendationsEnabledFlag(): Boolean = isMlRecommendationsEnabled

    private fun fetchNearestLocation(latitude: Double, longitude: Double) {
        // flowOn moves only the upstream request onto the io dispatcher. The map block runs in
        // viewModelScope, so the location save, the state write and refreshHomePage happen there.
        // Only the first returned location is used, and a null or empty response changes nothing.
        nearestLocationRepository.getNearestLocation(latitude, longitude)
            .flowOn(dispatcherProvider.io)
            .map { response ->
                val nearestLocationId = response?.locations?.firstOrNull()?.id
                if (nearestLocationId != null) {
                    locationRepository.saveSearchLocationId(nearestLocationId)
                    locationIdState.value = nearestLocationId
                    refreshHomePage()
                    Unit
                } else {
                    null
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * loadMore and the last coordinates go to the repository, which decides what comes back. The
     * loading flag wraps the fetch, and hasMore is copied from the repository after each call.
     */
    fun loadMlRecommendations(loadMore: Boolean) {
        if (!isMlRecommendationsEnabled) return

        viewModelScope.launch(refreshJob) {
            mlLoadingState.value = true
            val incoming = mlRecommendationsRepository.fetchRecommendations(loadMore, latitude, longitude)
            // Items already in the list, compared by equality, are skipped, so a repeated batch
            // adds nothing. Each check is a linear scan of the current list.
            mlRecommendations.addAll(incoming.filter { it !in mlRecommendations })
            mlHasMoreState.value = mlRecommendationsRepository.hasMore
            mlLoadingState.value = false
        }
    }

    /**
     * Leaves latestAdsState, nearbyAdsState and the ML paging flags as they are.
     */
    private fun clearAdLists() {
        galleryAds.clear()
        mlRecommendations.clear()
        freebies.clear()
        recentViewAds.clear()
        recentSearches.clear()
        watchlistAds.clear()
        popularSearchesState.value = SearchResult(adsList = ArrayList())
        popularCategoriesState.value = SearchResult(adsList = ArrayList())
        recentViews.clear()
    }

    fun toWatchlistAds(result: WatchlistState): List<WatchlistAd> {
        // Returns ads only when the state is Success and holds an ApiOutcome.Success whose data is
        // WatchlistAds. Any other state, outcome or null ads list gives an empty list.
        val outcome = (result as? WatchlistState.Success)?.apiResult as? ApiOutcome.Success<*, *>
        return (outcome?.data as? WatchlistAds)?.ads?.toMutableList() ?: emptyList()
    }

    /**
     * userId is left empty, and the picture is the "large" link of the first picture. The price
     * amount is parsed from text, with 0.0 when it is absent or not a number. The location is the
     * first entry's localized name.
     */
    fun toHomeAds(watchlistAdsFromResult: List<WatchlistAd>): List<AdItem> {
        return watchlistAdsFromResult.map { ad ->
            AdItem(
                id = ad.id,
                userId = "",
                title = ad.title,
                pictureUrl = ad.pictures?.firstOrNull()
                    ?.links
                    ?.firstOrNull { it.rel == "large" }
                    ?.href,
                price = AdItem.Price(
                    amount = ad.price?.amount?.toDoubleOrNull() ?: 0.0,
                    type = ad.price?.priceType?.value?.value
                ),
                category = ad.category?.localizedName,
                location = ad.locations?.get(0)?.localizedName
            )
        }
    }

    /**
     * Keeps ids unique. An ad already present by id stays where it is, and a new one becomes the
     * first item.
     */
    fun addWatchlistAdToFront(ad: AdItem) {
        val id = ad.id
        if (watchlistAds.find { it.id == id } == null) {
            watchlistAds.add(0, ad)
        }
    }

    /**
     * A null page is treated as Empty. The pending ad is applied only after the fetched ads are
     * added, so isAdInWatchlist sees them and the same ad is not added twice.
     */
    private fun loadWatchlist() {
        viewModelScope.launch(refreshJob) {
            val result = watchlistApiAdapter.fetchPage() ?: WatchlistState.Empty
            val ads = toHomeAds(toWatchlistAds(result))
            watchlistAds.addAll(ads.takeIf { it.isNotEmpty() }.orEmpty())
            applyPendingWatchlistAd()
        }
    }

    /**
     * Requests the gallery variant of a basic search for the location, page 0, falling back to
     * "0".
     */
    private fun loadGalleryAds(locationId: String?) {
        viewModelScope.launch(refreshJob) {
            val response = withContext(dispatcherProvider.io) {
                searchAdsRepository.fetchSearchAds(
                    queryParams = loadParameters.createBasicSearch(locationId ?: "0").map,
                    pageIndex = 0,
                    variants = arrayOf("AD_GP_HP_GALLERY")
                )
            }
            // Only this request turns loadingState off, so the refresh indicator follows the
            // gallery request alone, whatever the other sections are doing.
            loadingState.value = false
            galleryAds.addAll(response.adsList.takeIf { it.isNotEmpty() }.orEmpty())
        }
    }

    private fun loadPopularSearches() {
        // Two keyword searches at the current location, one for each category from
        // popularSearchHelper. Each keeps the response's keyword and category along with its ads.
        viewModelScope.launch(refreshJob) {
            val response = withContext(dispatcherProvider.io) {
                searchAdsRepository.fetchSearchAds(
                    queryParams = loadParameters.createKeywordSearch(
                        locationIdState.value ?: "0",
                        popularSearchHelper.getFirstCategory()
                    ).map,
                    pageIndex = 0
                )
            }
            response.adsList.takeIf { it.isNotEmpty() }?.let { ads ->
                popularSearchesState.value = SearchResult(response.keyword, response.category, ads)
            }
        }
        viewModelScope.launch(refreshJob) {
            val response = withContext(dispatcherProvider.io) {
                searchAdsRepository.fetchSearchAds(
                    queryParams = loadParameters.createKeywordSearch(
                        locationIdState.value ?: "0",
                        popularSearchHelper.getSecondCategory()
                    ).map,
                    pageIndex = 0
                )
            }
            response.adsList.takeIf { it.isNotEmpty() }?.let { ads ->
                popularCategoriesState.value = SearchResult(response.keyword, response.category, ads)
            }
        }
    }

    private fun loadFreebies(locationId: String?) {
        // Uses createLocationSearch instead of the basic search the gallery and feed use, and
        // appends any results to freebies.
        viewModelScope.launch(refreshJob) {
            val response = withContext(dispatcherProvider.io) {
                searchAdsRepository.fetchSearchAds(
                    queryParams = loadParameters.createLocationSearch(locationId ?: "0").map,
                    pageIndex = 0
                )
            }
            freebies.addAll(response.adsList.takeIf { it.isNotEmpty() }.orEmpty())
        }
    }

    private fun loadRecentViews() {
        // Declared before launch so the collector lambda can refer to the job it runs in.
        var recentViewsListJob: Job? = null
        // Takes only the first emission of the recent-views flow. After fetching that batch it
        // cancels its own job, so later changes to the stored views add nothing until the next
        // refresh. The ids are joined with ", " into one string.
        recentViewsListJob = viewModelScope.launch(refreshJob) {
            recentViewsStorageRepo.getViewsList().collect { views ->
                val ids = views.joinToString { it.id }
                val response = searchAdsRepository.fetchRecentViews(ids)
                response?.let { recentViewAds.addAll(it) }
                recentViewsListJob?.cancel()
            }
        }
    }

    private fun loadRecentSearches() {
        // Fetches by the raw user id. A null or empty response leaves the cleared section empty.
        viewModelScope.launch(refreshJob) {
            val response = withContext(dispatcherProvider.io) {
                searchAdsRepository.fetchRecentSearches(loginPreferences.rawUserId)
            }
            response?.takeIf { it.isNotEmpty() }?.let { recentSearches.addAll(it) }
        }
    }

    fun refreshHomePage() {
        // Cancelling first stops the loads from the previous refresh before the lists are cleared.
        // The new job must exist before any loader launches under it, or the loads would start
        // under the cancelled job.
        refreshJob.cancel()
        refreshJob = SupervisorJob(viewModelScope.coroutineContext[Job])
        loadingState.value = true
        locationPickerState.value = loginPreferences.isLoggedIn
        watchlistViewModel.refresh()
        // Called for its side effect: it sets locationIdState from the stored search locations
        // before the loaders read it, and the returned name is discarded.
        getDefaultLocationName()
        // Refreshes the coordinates before loadMlRecommendations reads them.
        updateCoordinates()
        clearAdLists()
        loadGalleryAds(locationIdState.value)
        loadFreebies(locationIdState.value)
        loadFeed(locationIdState.value)
        loadMlRecommendations(false)
        loadRecentViews()

        // Logged-in users get their watchlist and recent searches. Everyone else gets the two
        // popular-search sections.
        if (loginPreferences.isLoggedIn) {
            loadWatchlist()
            loadRecentSearches()
        } else {
            loadPopularSearches()
        }

        popularSectionTitle.value = getPopularSectionTitleText()
        showLeadingSuggestions.value = isFirstLaunchAndNotLoggedIn()
    }

    private fun onLocationReceived(location: Location) {
        // A fix only chooses a location when the user has none stored, so a stored choice is not
        // replaced here.
        val storedIds = locationRepository.getSearchLocationIds()
        if (storedIds.isEmpty()) {
            fetchNearestLocation(location.latitude, location.longitude)
        }
    }

    fun toggleWatchlist(ad: AdItem, listingType: String, isFavorite: Boolean) {
        // While logged out, the ad and type are stored and a login navigation event is sent.
        // Nothing is changed on the server or in the list.
        if (!loginPreferences.isLoggedIn) {
            pendingWatchlistAd = ad
            pendingListingType = listingType
            navigationEventChannel.let { flow ->
                flow.let { emitter ->
                    viewModelScope.launch {
                        // Emitted from its own coroutine because emit suspends until collectors
                        // take the event.
                        emitter.emit(NavigationAction.NavigateToLoginForWatchlist)
                    }
                }
            }
            return
        }
        // Ads with a null id are ignored. The module action is picked from current list
        // membership, and the local list change follows isFavorite.
        ad.id?.let { adId ->
            (if (isAdInWatchlist(adId))
                WatchlistActions.WatchlistDeleteAction
            else
                WatchlistActions.WatchlistAddAction)
                .also { action ->
                    navigation.performModuleAction(action, adId)
                }
            if (isFavorite) {
                removeFromWatchlist(adId)
            } else {
                addWatchlistAdToFront(ad)
                trackWatchlistAdd(listingType)
            }
        }
    }

    fun applyPendingWatchlistAd() {
        // The pending fields are cleared before the checks, so a parked tap is used at most once,
        // even when the user is still logged out or the ad is already listed. Example: a tap while
        // logged out stores the ad. After login, loadWatchlist calls this, and the ad is sent as
        // an add, put at the front of the list and tracked with the stored type, or "" if there
        // was none.
        val pending = pendingWatchlistAd ?: return
        val adId = pending.id
        val type = pendingListingType.orEmpty()
        pendingWatchlistAd = null
        pendingListingType = null
        if (adId != null && loginPreferences.isLoggedIn && !isAdInWatchlist(adId)) {
            navigation.performModuleAction(
                WatchlistActions.WatchlistAddAction,
                adId
            )
            addWatchlistAdToFront(pending)
            trackWatchlistAdd(type)
        }
    }

    /**
     * Setting these directly arms applyPendingWatchlistAd, and a null ad disarms it.
     */
    fun setPendingWatchlistAd(ad: AdItem?) {
        pendingWatchlistAd = ad
    }

    fun setPendingListingType(listingType: String?) {
        pendingListingType = listingType
    }

    fun shouldConfirmExit(context: Context): Boolean =
        navigation.shouldConfirmExit(context)

    /**
     * Removes the first ad with that id and leaves the list unchanged when none matches.
     */
    fun removeFromWatchlist(adId: String) {
        watchlistAds.remove(watchlistAds.find { it.id == adId })
    }

    fun getCategoryIconRes(categoryId: String): Int {
        // Maps the resolved top-level id to a drawable. Ids that are not listed, including "0",
        // fall back to the shared search icon.
        return when (resolveTopLevelCategory(categoryId)) {
            "18433" -> R.drawable.ic_pets
            "18420" -> R.drawable.ic_boat
            "18397" -> R.drawable.ic_homegarden
            "18393" -> R.drawable.ic_books
            "18361" -> R.drawable.ic_tickets
            "18319" -> R.drawable.ic_cart
            "18318" -> R.drawable.ic_babies
            "18314" -> R.drawable.ic_bike
            "18308" -> R.drawable.ic_clothing
            "18297" -> R.drawable.ic_antiques
            "9303"  -> R.drawable.ic_services
            "9302"  -> R.drawable.ic_jobs
            "9300"  -> R.drawable.ic_community
            "9299"  -> R.drawable.ic_cars
            "9296"  -> R.drawable.ic_realestate
            "55555" -> R.drawable.ic_freebies
            "20045" -> R.drawable.ic_electronics
            else    -> com.velderex.uicomponents.R.drawable.ic_search
        }
    }

    fun trackEvent(event: String, label: String) {
        sendAnalyticsEvent(event, label)
    }

    fun trackSeeAll(listing: String) {
        sendAnalyticsEvent("ClickSeeAll", listing)
    }

    fun trackWhatsThisClick() {
        sendAnalyticsEvent("ClickWhatsThis", "GumtreeGallery")
    }

    /** Whether the gallery's help article has been opened from its header (GalleryInfoItem marks it). */
    var isGalleryInfoShown: Boolean = false
        /**
         * Only markGalleryInfoShown sets it and nothing here resets it, so it stays true for the
         * life of the view model.
         */
        private set

    fun markGalleryInfoShown() {
        isGalleryInfoShown = true
    }

    fun trackSelectKeyCategory(categoryId: String) {
        sendAnalyticsEvent("SelectKeyCategory", categoryId)
    }

    /** A key-category tile on the home screen was tapped (the tiles call it by this name). */
    fun onCategoryClicked(categoryId: String) = trackSelectKeyCategory(categoryId)

    /**
     * Saves and publishes the new id but does not reload. The sections follow only after
     * refreshHomePage runs. It also marks the location permission as asked.
     */
    fun changeLocation(locationId: String) {
        markLocationPermissionRequested()
        locationRepository.saveSearchLocationId(locationId)
        locationIdState.value = locationId
        trackEditLocation(locationId)
    }

    fun markLocationPermissionRequested() {
        ebayPrefs.putBoolean(
            getApplication<Application>().applicationContext,
            "locationPermissionBeenRequested",
            true
        )
    }

    fun trackEditLocation(locationId: String) {
        sendAnalyticsEvent("EditLocation", locationId)
    }

    /**
     * With no stored ids it returns the country name and leaves locationIdState as it was.
     * Otherwise the first stored id becomes the current location, and the name is built from that
     * one repository item.
     */
    fun getDefaultLocationName(): String {
        val ids = locationRepository.getSearchLocationIds()
        if (ids.isEmpty()) {
            return "Australia"
        }
        ids.firstOrNull()?.let { locationIdState.value = it }

        return LocationSearchFactory.joinLocationNames(
            listOf(locationRepository.findItem(ids.firstOrNull()))
        )
    }

    /**
     * Tracks a page view rather than an event. The location id is sent both as the id and as the
     * location, with the root category "0" as the hierarchy.
     */
    fun trackSearchViewed() {
        val pageName = PageNames.homepageName
        analyticsBuilder
            .setPageName(pageName)
            .setLocationId(locationIdState.value)
            .setLocation(locationIdState.value)
            .setCategoryHierarchy("0")
            .trackPage(pageName)
    }

    fun trackSelectPopSearchTerm(searchItem: String) {
        sendAnalyticsEvent("SelectListing", "PopSearch PopSearchTerm: $searchItem")
    }

    fun trackSeeAllPopSearchTerm(searchItem: String) {
        sendAnalyticsEvent("ClickSeeAll", "PopSearch PopSearchTerm: $searchItem")
    }

    fun trackSelectListing(listing: String) {
        sendAnalyticsEvent("SelectListing", listing)
    }

    fun trackSelectPopCategory(categoryId: String) {
        sendAnalyticsEvent("SelectPopCategory", categoryId)
    }

    fun trackSelectPopSearch(searchItem: String) {
        sendAnalyticsEvent("SelectPopSearch", searchItem)
    }

    fun trackWatchlistAdd(listingType: String) {
        sendAnalyticsEvent("WatchlistAdd", listingType)
    }

    fun launchWatchlistForResult(
        activity: Activity,
        launcher: ActivityResultLauncher<Intent>
    ) {
        navigation.launchLogin(activity, launcher)
    }

    fun trackUserRegistrationBegin() {
        sendAnalyticsEvent("UserRegistrationBegin")
    }

    fun trackViewAllCategories() {
        sendAnalyticsEvent("ViewAllCategories", "PopCategories")
    }

    /**
     * Every home event carries the home page name, the current location id and a label. The label
     * defaults to empty, as for UserRegistrationBegin.
     */
    private fun sendAnalyticsEvent(event: String, label: String = "") {
        analyticsBuilder.setPageName(PageNames.homepageName)
            .setLocationId(locationIdState.value)
            .setLabel(label)
            .trackEvent(event)
    }

    /**
     * The first-launch text is shown only while isFirstLaunchAndNotLoggedIn holds, and
     * refreshHomePage sets it on each refresh.
     */
    private fun getPopularSectionTitleText(): String = if (isFirstLaunchAndNotLoggedIn()) "Popular in your area" else "Explore more for you"

    fun updateCoordinates() {
        // Does not ask for a new fix. A null last location sets both coordinates to null.
        val lastLocation = geoLocation.getLastLocation()
        latitude = lastLocation?.latitude
        longitude = lastLocation?.longitude
    }
}
