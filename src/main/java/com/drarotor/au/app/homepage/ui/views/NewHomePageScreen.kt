/*
 * Builds the home screen: a modal drawer wrapping a modal bottom sheet wrapping a scaffold whose
 * body is a pull-to-refresh list of feed sections, plus helpers that start SrpActivity with search
 * extras. NewHomePageScreen owns the drawer and sheet states and passes the drawer state to
 * HomePageContent, whose top bar buttons open it. The sheet follows the view model's bottom sheet
 * value through a collected snapshot flow. HomePageContent keeps one scroll offset shared by the
 * nested-scroll handler, the list and the categories row, holds two ad views that a refresh
 * replaces, and picks sections from the view model's feed flags. Search text and suggestion picks
 * end in the open* helpers.
 */
package com.drarotor.au.app.homepage.ui.views

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.DrawerState
import androidx.compose.material.DrawerValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.ModalDrawer
import androidx.compose.material.Scaffold
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material.rememberDrawerState
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.ebay.app.srp.ui.views.SrpActivity
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel
import com.drarotor.au.app.search_suggestions.ui.SuggestionsDropDown
import com.drarotor.au.app.search_suggestions.viewmodels.SuggestionsViewModel
import com.velderex.mad.core.MadAdLoader as MadSdk
import com.velderex.drawermenu.ui.DrawerScreen
import kotlinx.coroutines.launch
import koin.KoinBridge
import app.theme.ThemeAccessors
import app.homepage.compose.createBottomAdView
import app.homepage.compose.createTopAdView
import app.homepage.compose.toActivity
import kotlin.math.roundToInt

// Distance the top bar can slide up while the list scrolls
private const val PULL_REFRESH_THRESHOLD_DP = 90

/**
 * Outer shell: drawer on the outside, bottom sheet inside it, page content innermost, so the
 * drawer covers the sheet and the sheet covers the page.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun NewHomePageScreen(
    viewModel: HomePageViewModel,
    suggestionsViewModel: SuggestionsViewModel,
    openLocationPicker: () -> Unit,
    openCategoryPickerOnSrp: () -> Unit,
    openGalleryOnSrp: () -> Unit
) {
    val scope = rememberCoroutineScope()
    // Starts closed; the same state object is handed down so the top bar callbacks in
    // HomePageContent can open it.
    val drawerState = rememberDrawerState(DrawerValue.Closed)

    ModalDrawer(
        drawerContent = {
            DrawerScreen {
                // close() suspends while the drawer animates, so it must run in a coroutine rather
                // than directly in the callback.
                scope.launch { drawerState.close() }
            }
        },
        modifier = Modifier.semantics { isTraversalGroup = true },
        drawerState = drawerState
    ) {
        // Seeded from the view model so the first frame already matches the requested sheet
        // position, before the effect below runs.
        val sheetState = rememberModalBottomSheetState(viewModel.bottomSheetValue().value)

        // Keyed on Unit, so one collector lives as long as this composition; snapshotFlow emits
        // each time the view model's sheet value changes, and hide() or show() animates the sheet
        // to match.
        LaunchedEffect(Unit) {
            snapshotFlow { viewModel.bottomSheetValue().value }.collect { value ->
                if (value == ModalBottomSheetValue.Hidden) sheetState.hide() else sheetState.show()
            }
        }

        // When the redesign flag is on, the sheet content is empty, so showing the sheet shows
        // nothing from this screen.
        ModalBottomSheetLayout(
            sheetContent = {
                if (!viewModel.isRedesignEnabled()) {
                    SearchParamsItem(
                        viewModel = viewModel,
                        closeBottomSheet = {
                            scope.launch {
                                // hide() suspends for the animation, hence the launched coroutine.
                                sheetState.hide()
                            }
                        }
                    )
                }
            },
            sheetState = sheetState,
            sheetElevation = 8.dp
        ) {
            HomePageContent(
                viewModel = viewModel,
                suggestionsViewModel = suggestionsViewModel,
                drawerState = drawerState,
                openLocationPicker = openLocationPicker,
                openCategoryPickerOnSrp = openCategoryPickerOnSrp,
                openGalleryOnSrp = openGalleryOnSrp
            )
        }
    }
}

/**
 * Page body: top bar, scrolling feed, post-ad button, a categories row that slides with the top
 * bar, and the refresh indicator, all in one scaffold.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun HomePageContent(
    viewModel: HomePageViewModel,
    suggestionsViewModel: SuggestionsViewModel,
    drawerState: DrawerState,
    openLocationPicker: () -> Unit,
    openCategoryPickerOnSrp: () -> Unit,
    openGalleryOnSrp: () -> Unit
) {
    val context = LocalContext.current
    val density = LocalDensity.current

    // The ad loader comes from the Koin bridge on every recomposition; it feeds both ad views
    // created below.
    val madSdk: MadSdk = KoinBridge.get(MadSdk::class.java)

    // Toggled by the top bar and suggestion callbacks: suggestion visibility sets it false, while
    // closing or picking a suggestion and opening the drawer set it true.
    var showSearchBar by remember { mutableStateOf(true) }
    val listState = rememberLazyListState()
    var suggestionsVisible by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // For example, at density 2.0 the 90 dp limit becomes 180 px, which is the range the offset
    // below may move through.
    val pullRefreshThresholdPx = with(density) { PULL_REFRESH_THRESHOLD_DP.dp.toPx() }
    // Shared offset, kept between -pullRefreshThresholdPx and 0; the list adds the threshold to
    // it, while the categories row uses it as is.
    var scrollOffset by remember { mutableFloatStateOf(0f) }

    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            /**
             * Runs before the list scrolls. With a 180 px threshold, a 50 px upward drag from 0
             * gives -50, so the list sits at 130 px and the categories row at -50 px; further
             * drags stop at -180.
             */
            override fun onPreScroll(
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                // If user scrolls up the list (available.y < 0) the top bar should move up (offset negative)
                // If user scrolls down (available.y > 0) list the bar should move down (offset 0)
                scrollOffset = (scrollOffset + available.y).coerceIn(-pullRefreshThresholdPx, 0f)
                // Nothing is consumed, so the list still scrolls by the whole amount; the offset
                // only tracks it.
                return Offset.Zero
            }
        }
    }

    // Held in state so that assigning a new view in refresh() recomposes the ad items; null means
    // no view and the item stays empty.
    var topAdView by remember { mutableStateOf(createTopAdView(madSdk)) }
    var bottomAdView by remember { mutableStateOf(createBottomAdView(madSdk)) }
    // Captures the object returned by isRefreshing() on first composition; its value is read below
    // for both the refresh state and the indicator.
    val isRefreshing by remember { mutableStateOf(viewModel.isRefreshing()) }

    // Calls refreshData() and, once it returns, swaps in newly created ad views, whose new keys
    // make the ad items rebuild.
    fun refresh() = scope.launch {
        viewModel.refreshData()

        // Load ad from MAD
        topAdView = createTopAdView(madSdk)
        bottomAdView = createBottomAdView(madSdk)
    }

    // A pull past the indicator's trigger calls refresh(); the refreshing flag controls when the
    // indicator is shown.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = isRefreshing.value,
        onRefresh = ::refresh
    )

    Scaffold(
        modifier = Modifier
            .statusBarsPadding()
            .navigationBarsPadding(),
        topBar = {
            if (viewModel.isRedesignEnabled()) {
                // Redesigned bar: the first callback opens the search options screen, the second
                // opens the drawer.
                HomePageTopBarRedesign(
                    { openSearchOptions(context) },
                    {
                        scope.launch {
                            drawerState.open()
                        }
                    }
                )
            } else {
                // Classic bar with callbacks in order: suggestion visibility, query text change,
                // query submit, drawer open.
                HomePageTopBar(
                    showSearchBar,
                    { visible ->
                        showSearchBar = false
                        // Hiding the suggestions also empties the suggestion list, so a later show
                        // starts blank.
                        suggestionsVisible = visible
                        if (!suggestionsVisible) {
                            suggestionsViewModel.clearSuggestions()
                        }
                    },
                    { newQuery ->
                        if (viewModel.isSearchSuggestionsEnabled()) {
                            // Three or more characters fetch suggestions: "ab" clears the list,
                            // "abc" fetches; nothing happens when suggestions are switched off.
                            if (newQuery.length > 2) {
                                suggestionsViewModel.fetchSuggestions(newQuery)
                            } else {
                                suggestionsViewModel.clearSuggestions()
                            }
                        }
                    },
                    { query ->
                        openSearchResults(context, query)
                    },
                    {
                        // Restores the search bar before opening the drawer.
                        showSearchBar = true
                        scope.launch {
                            drawerState.open()
                        }
                    }
                )
            }
        },
        backgroundColor = ThemeAccessors.getColorScheme().background
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pullRefresh(pullRefreshState)
        ) {
            // Shifted down by the full threshold plus the offset, so at rest the list starts 90 dp
            // below the top and moves up with the top bar as the user scrolls.
            LazyColumn(
                modifier = Modifier
                    .padding(start = 18.dp)
                    .testTag("homePageLazyColumn")
                    .offset { IntOffset(0, scrollOffset.roundToInt() + pullRefreshThresholdPx.roundToInt()) }
                    .nestedScroll(nestedScrollConnection),
                state = listState
            ) {
                item {
                    // key(view) makes a replaced view get a fresh AndroidView; AndroidView calls
                    // its factory only once, so without the key a new ad view would not replace
                    // the old one.
                    topAdView?.let { view -> key(view) { AndroidView(factory = { view }) } }
                }
                item {
                    LocationRow(viewModel, openLocationPicker)
                }
                // Each section here adds a header and a row only when its data is non-empty, so
                // empty data leaves no gap.
                if (viewModel.recentlyViewedAds().isNotEmpty()) {
                    item { RecentlyViewedHeader(context, viewModel) }
                    item { RecentlyViewedRow(viewModel, context) }
                }
                if (viewModel.watchlistAds().isNotEmpty()) {
                    item { WatchlistHeader(viewModel) }
                    item { WatchlistRow(viewModel, context) }
                }
                // takeIf turns an empty list into null, so one null check skips the header and all
                // rows.
                val recentSearches = viewModel.recentSearches().takeIf { it.isNotEmpty() }
                if (recentSearches != null) {
                    item { RecentSearchesHeader() }
                    for (recentSearch in recentSearches) {
                        val ads = recentSearch.ads
                        if (ads != null) {
                            // A search with ads but no title still shows its ads row, just without
                            // a header; searches whose ads are null are skipped entirely.
                            recentSearch.searchParameters?.title?.let { title ->
                                item { RecentSearchHeader(title, recentSearch, context, viewModel) }
                            }
                            item { AdsRow(ads, viewModel, context) }
                        }
                    }
                }
                // The bottom ad appears exactly once: here for the compact feed, after recent
                // searches, or after the gallery section otherwise.
                if (viewModel.isCompactFeed().value) {
                    item {
                        bottomAdView?.let { view -> key(view) { AndroidView(factory = { view }) } }
                    }
                }
                // Saved searches are only shown when every one of them has ads
                val savedSearches = viewModel.savedSearches().takeIf { list ->
                    list.isNotEmpty() && list.all { !it.ads.isNullOrEmpty() }
                }
                if (savedSearches != null) {
                    item { SavedSearchesHeader() }
                    // The check above already requires every saved search to have ads, so each one
                    // gets a header and a row.
                    for (savedSearch in savedSearches) {
                        val ads = savedSearch.ads
                        if (ads != null) {
                            item { SavedSearchHeader(savedSearch, context) }
                            item { AdsRow(ads, viewModel, context) }
                        }
                    }
                }
                if (viewModel.galleryItems().isNotEmpty()) {
                    item { GalleryHeader(context, viewModel) }
                    item { GalleryRow(viewModel, context) }
                    item { GalleryButton(openGalleryOnSrp, viewModel) }
                }
                if (!viewModel.isCompactFeed().value) {
                    item {
                        bottomAdView?.let { view -> key(view) { AndroidView(factory = { view }) } }
                    }
                }
                val recommendedAds = viewModel.recommendedAds().takeIf { it.isNotEmpty() }
                if (recommendedAds != null) {
                    item { RecommendedHeader(context, viewModel) }
                    item { AdsRow(recommendedAds, viewModel, context) }
                }
                // The fallback feed replaces the feed header and latest and nearby rows; a
                // compact, non-fallback feed shows none of these.
                if (viewModel.isFallbackFeed()) {
                    item { FallbackHeader(viewModel) }
                    item { FallbackRow(viewModel, context) }
                    item { FallbackFooter(viewModel) }
                } else if (!viewModel.isCompactFeed().value) {
                    item { FeedHeader(viewModel) }
                    // Latest and nearby rows each appear only when their ads list is non-empty,
                    // while the feed header is always added in this branch.
                    val latestAds = viewModel.latestAds().value.ads.takeIf { it.isNotEmpty() }
                    if (latestAds != null) {
                        item { LatestAdsHeader(viewModel, context) }
                        item { AdsRow(latestAds, viewModel, context) }
                    }
                    val nearbyAds = viewModel.nearbyAds().value.ads.takeIf { it.isNotEmpty() }
                    if (nearbyAds != null) {
                        item { NearbyAdsHeader(viewModel, context) }
                        item { AdsRow(nearbyAds, viewModel, context) }
                    }
                }
                // Categories are hidden only in the fallback feed, and the footer needs both the
                // non-compact and the non-fallback case.
                if (!viewModel.isFallbackFeed()) {
                    item { CategoriesHeader(context) }
                    item { CategoriesGrid(context, viewModel, openCategoryPickerOnSrp) }
                }
                if (!viewModel.isCompactFeed().value && !viewModel.isFallbackFeed()) {
                    item { HomePageFooter(viewModel) }
                }
            }
            // Posting needs an Activity; when the context does not resolve to one, the click does
            // nothing.
            FloatingActionButton(
                onClick = {
                    val activity = context.toActivity()
                    if (activity != null) {
                        viewModel.postAd(activity)
                    }
                },
                modifier = Modifier
                    .padding(bottom = 12.dp)
                    .align(Alignment.BottomCenter)
                    .testTag("Post an ad"),
                backgroundColor = ThemeAccessors.getBrandColors().primary
            ) {
                // Receives the list scroll state and density, so the button content can react to
                // scrolling.
                PostAdButtonContent(listState, density)
            }
            // Categories row follows the collapsing top bar
            Box(modifier = Modifier.offset { IntOffset(0, scrollOffset.roundToInt()) }) {
                // Drawn after the list in the Box, so this row stays on top of the list while
                // following the same offset as the top bar.
                if (viewModel.isRedesignEnabled()) {
                    CategoriesHeaderRowRedesign({ openCategoryPickerOnSrp() })
                } else {
                    CategoriesHeaderRow({ openCategoryPickerOnSrp() })
                }
            }
            // Last child of the Box, so the indicator draws above both the list and the categories
            // row.
            PullRefreshIndicator(
                refreshing = isRefreshing.value,
                state = pullRefreshState,
                modifier = Modifier.align(Alignment.TopCenter)
            )
        }

        // The drop-down exists only when suggestions are enabled; its first callback closes it and
        // restores the search bar.
        if (viewModel.isSearchSuggestionsEnabled()) {
            SuggestionsDropDown(
                suggestionsVisible,
                suggestionsViewModel,
                {
                    suggestionsVisible = false
                    showSearchBar = true
                },
                { suggestion ->
                    showSearchBar = true
                    // A non-zero type clears the suggestions and opens keyword results; type 0
                    // opens a category search using the suggestion's category id.
                    if (suggestion.type != 0) {
                        scope.launch {
                            suggestionsViewModel.clearSuggestions()
                            openSearchResults(context, suggestion.keyword)
                        }
                    } else {
                        openCategorySearch(context, suggestion.keyword, suggestion.categoryId)
                    }
                }
            )
        }
    }
}

/**
 * Starts the search results screen with a single boolean extra asking it to open its search
 * options.
 */
fun openSearchOptions(context: Context) {
    val intent = Intent(context, SrpActivity::class.java)
    intent.putExtra("openSearchOptions", true)
    context.startActivity(intent)
}

/**
 * Passes the query as the keyword extra and a nested args bundle allowing search redirects.
 */
fun openSearchResults(context: Context, query: String) {
    val bundle = Bundle()
    bundle.putBoolean("allowSearchRedirect", true)

    val intent = Intent(context, SrpActivity::class.java)
    intent.putExtra("keyword", query)
    intent.putExtra("args", bundle)
    context.startActivity(intent)
}

/**
 * Like the keyword search but adds the category id and sends no args bundle, so no redirect flag
 * is passed.
 */
fun openCategorySearch(context: Context, keyword: String, catId: String) {
    val intent = Intent(context, SrpActivity::class.java)
    intent.putExtra("keyword", keyword)
    intent.putExtra("categoryId", catId)
    context.startActivity(intent)
}
