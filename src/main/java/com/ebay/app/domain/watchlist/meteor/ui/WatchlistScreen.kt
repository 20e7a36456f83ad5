/*
 * Shows the user's watchlist with pull-to-refresh and a header that collapses as the list scrolls.
 * WatchlistScreen collects the view model's screen state and its loading flag. A Scaffold puts a
 * back-arrow top bar above the body, and a sticky ad banner below it only while the state is
 * Loaded. Inside the body, a nested-scroll connection moves one shared pixel offset that positions
 * both the header and the state-dependent content under it. WatchlistContent handles the Loaded
 * state: a two-tab row picks between active and sold listings, and each listing card forwards
 * removal, tracking and navigation callbacks to the caller.
 */
package com.ebay.app.domain.watchlist.meteor.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Scaffold
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.ui.spacing.Spacing
import app.model.settings.AdPlacement
import app.ui.colors.CopyColors
import app.ui.colors.SurfaceTokenGroupE
import app.ui.colors.SurfaceTokenGroupJ
import app.ui.colors.SurfaceTokenGroupN
import colors.DisabledTabColorThree
import colors.DisabledTabColorTwo
import colors.EnabledTabColorOne
import colors.EnabledTabColorThree
import colors.EnabledTabColorTwo
import colors.defaultCopyColor
import app.ui.fonts.Bold
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.Regular
import app.ui.fonts.TitleStyles
import com.ebay.app.domain.watchlist.meteor.domain.ListingTemplate
import com.velderex.mad.core.MadAdView
import com.velderex.mad.models.PageType
import com.velderex.meteor.organisms.listing_cards.ListingCardForJobs
import com.velderex.meteor.organisms.listing_cards.ListingCardGeneral
import com.velderex.uicomponents.views.AppTopBar
import com.velderex.uicomponents.views.TopBarType
import org.koin.androidx.compose.koinViewModel
import kotlin.math.roundToInt

// ---------------------------------------------------------------------------
// Screen composable
// ---------------------------------------------------------------------------

/**
 * Watchlist screen with pull-to-refresh.
 *
 * @param model             ViewModel that drives this screen.
 * @param onListingSelected Called when the user taps an item (used on Active tab).
 * @param onBack            Called when the user taps the back arrow.
 * @param onSignIn          Passed to the logged-out state as its sign-in action.
 * @param onRegister        Passed to the logged-out state as its register action.
 * @param onEmptyAction     Called from the action of an empty state.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun WatchlistScreen(
    model: WatchlistViewModel = koinViewModel(),
    onListingSelected: (id: Long, categoryId: Long) -> Unit = { _, _ -> },
    onBack: () -> Unit = {},
    onSignIn: () -> Unit = {},
    onRegister: () -> Unit = {},
    onEmptyAction: () -> Unit = {},
) {
    // This state chooses which body is shown and whether the bottom ad banner is composed.
    val state by model.state.collectAsStateWithLifecycle()
    // The same loading value feeds both rememberPullRefreshState and PullRefreshIndicator, so the
    // gesture state and the spinner agree on whether a refresh is running.
    val isRefreshing by model.loading.collectAsStateWithLifecycle()

    // Releasing a pull past the threshold calls model::refresh, and the indicator stays visible
    // while the loading value is true.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = isRefreshing,
        onRefresh = model::refresh,
    )

    // innerPadding from the Scaffold reserves the space of the top bar and, when present, the
    // banner, and the body Box applies it.
    Scaffold(
        topBar = { AppTopBar("Watchlist", TopBarType.BACK_ARROW, onBack) },
        bottomBar = {
            if (state is WatchlistState.Loaded) {
                // safeDrawingPadding keeps the banner out of system bar and cutout areas.
                Box(
                    modifier = Modifier.safeDrawingPadding(),
                ) {
                    // The ad is only composed in the Loaded state, so it is absent while loading,
                    // on error and when logged out.
                    MadAdView(
                        pageType = PageType.PAGE_ATTR_FAVORITES.toString(),
                        position = AdPlacement.StickyBannerPlacement,
                        categoryId = "0",
                        keyword = "",
                        height = 50.dp,
                    )
                }
            }
        },
    ) { innerPadding ->
        val headerHeightPx = remember { mutableIntStateOf(0) }
        // Vertical header offset in pixels, kept between minus the measured header height (fully
        // hidden) and 0 (fully shown); the two scroll callbacks below never push it outside that
        // range, and headerHeightPx stays 0 until the header's first layout.
        val pullOffsetPx = remember { mutableFloatStateOf(0f) }

        // Slides the header out of view while scrolling up and back in while scrolling down.
        val nestedScrollConnection = remember {
            object : NestedScrollConnection {
                /**
                 * An upward drag (negative y) is taken by the header before the list sees it,
                 * until the header is fully hidden. For example, with a header of 200 px, an
                 * offset of -150 and available.y of -80, newOffset clamps to -200, the header
                 * consumes -50 and the list receives the remaining -30. With a height of 0 the
                 * condition is false, so nothing is consumed before the header is measured.
                 */
                override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                    val headerH = headerHeightPx.intValue.toFloat()
                    if (available.y < 0f && pullOffsetPx.floatValue > -headerH) {
                        val newOffset = (pullOffsetPx.floatValue + available.y).coerceAtLeast(-headerH)
                        val consumed = newOffset - pullOffsetPx.floatValue
                        pullOffsetPx.floatValue = newOffset
                        return Offset(0f, consumed)
                    }
                    return Offset.Zero
                }

                /**
                 * This runs only on what the list left over, so a downward scroll reveals the
                 * header only once the list can no longer scroll up. With an offset of -200 and
                 * available.y of 300, the amount is capped at 200, the offset reaches 0, and the
                 * other 100 passes on to the pull-refresh parent.
                 */
                override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                    if (available.y > 0f && pullOffsetPx.floatValue < 0f) {
                        val amount = available.y.coerceAtMost(-pullOffsetPx.floatValue)
                        pullOffsetPx.floatValue += amount
                        return Offset(0f, amount)
                    }
                    return Offset.Zero
                }
            }
        }

        // Modifier order matters here. pullRefresh sits outside nestedScroll, so it is the parent
        // and only sees downward scroll the header did not use. clipToBounds hides the header once
        // it slides above the padded area, and hides the part of the shifted content that reaches
        // below it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .clipToBounds()
                .pullRefresh(pullRefreshState)
                .nestedScroll(nestedScrollConnection)
                .testTag("watchlist_screen"),
        ) {
            // The header and content overlap at the top of the Box. onGloballyPositioned stores
            // the header's height after each layout, and the offset lambda reads pullOffsetPx at
            // placement time to slide the header.
            WatchlistHeader(
                modifier = Modifier
                    .onGloballyPositioned { coords -> headerHeightPx.intValue = coords.size.height }
                    .offset { IntOffset(0, pullOffsetPx.floatValue.roundToInt()) },
            )

            // The content starts at the visible bottom edge of the header. For example, a 200 px
            // header at offset -80 gives 120. Because both states are read during composition
            // here, each change recomposes this scope. On the first frame the height is 0, so the
            // content briefly sits at the top.
            val contentOffsetPx = headerHeightPx.intValue + pullOffsetPx.floatValue.roundToInt()

            // The content keeps the full height but is moved down, so its lower part extends past
            // the Box and is clipped.
            Box(
                modifier = Modifier.fillMaxSize().offset { IntOffset(0, contentOffsetPx) },
            ) {
                // Binding state to current lets the Loaded branch pass the smart-cast value to
                // WatchlistContent.
                when (val current = state) {
                    is WatchlistState.Loading -> WatchlistLoadingSkeleton()
                    is WatchlistState.Error -> ErrorScreen(onRetry = model::retry)
                    is WatchlistState.LoggedOut -> WatchlistLoggedOutState(
                        onSignInClick = onSignIn,
                        onRegisterNowClick = onRegister,
                    )
                    is WatchlistState.Loaded -> WatchlistContent(
                        state = current,
                        onTabSelected = model::selectTab,
                        onRemove = model::removeFromWatchlist,
                        onListingSelected = onListingSelected,
                        onItemClick = model::trackItemClick,
                        onEmptyAction = onEmptyAction,
                    )
                }
            }

            // Declared last so it draws above the header and content, centred at the top of the
            // body.
            PullRefreshIndicator(
                refreshing = isRefreshing,
                state = pullRefreshState,
                modifier = Modifier.align(Alignment.TopCenter),
            )
        }
    }
}

// ---------------------------------------------------------------------------
// Header
// ---------------------------------------------------------------------------

@Composable
private fun WatchlistHeader(modifier: Modifier = Modifier) {
    // The header's measured height includes this padding and both spacers, so all of it counts
    // toward how far the header can collapse.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = Spacing.space24)
            .padding(horizontal = Spacing.space16),
    ) {
        Text(
            text = "My watchlist",
            color = CopyColors.defaultCopyColor,
            style = TitleStyles.BoldTitleMedium,
        )
        Spacer(modifier = Modifier.height(Spacing.space8))
        Text(
            text = "Listings you are watching",
            color = CopyColors.DefaultCopySecondaryColor,
            style = BodyTextStyles.Regular,
        )
        Spacer(modifier = Modifier.height(Spacing.space16))
    }
}

// ---------------------------------------------------------------------------
// Loaded content (tabs + listings)
// ---------------------------------------------------------------------------

@Composable
private fun WatchlistContent(
    state: WatchlistState.Loaded,
    onTabSelected: (WatchlistTab) -> Unit,
    onRemove: (Long) -> Unit,
    onListingSelected: (id: Long, categoryId: Long) -> Unit,
    onItemClick: (listingId: Long, position: Int) -> Unit,
    onEmptyAction: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        // Maps the tab to its position in the row: ACTIVE is 0 and any other tab is 1. This must
        // match the label order below, because the indicator and Tab selection both depend on it.
        val selectedIndex = if (state.selectedTab == WatchlistTab.ACTIVE) 0 else 1
        // The indicator moves under tabPositions[selectedIndex], so selectedIndex must stay within
        // the two tabs built below.
        TabRow(
            selectedTabIndex = selectedIndex,
            backgroundColor = SurfaceTokenGroupE.EnabledTabColorOne,
            indicator = { tabPositions ->
                TabRowDefaults.Indicator(
                    modifier = Modifier.tabIndicatorOffset(tabPositions[selectedIndex]),
                    color = SurfaceTokenGroupJ.EnabledTabColorTwo,
                )
            },
        ) {
            // Labels show the counts carried in the state. Index 0 is always Active and index 1 is
            // always Sold.
            listOf(
                "Active (${state.activeCount})",
                "Sold (${state.soldCount})",
            ).forEachIndexed { index, label ->
                val isSelected = (state.selectedTab == WatchlistTab.ACTIVE && index == 0) ||
                    (state.selectedTab == WatchlistTab.SOLD && index == 1)
                // A click maps the index back to a tab and reports it upward. The row only changes
                // once the view model emits a new selectedTab.
                Tab(
                    selected = isSelected,
                    onClick = { onTabSelected(if (index == 0) WatchlistTab.ACTIVE else WatchlistTab.SOLD) },
                    modifier = Modifier.testTag(
                        if (index == 0) "watchlist_tab_active" else "watchlist_tab_sold",
                    ),
                    selectedContentColor = SurfaceTokenGroupJ.EnabledTabColorTwo,
                    unselectedContentColor = SurfaceTokenGroupJ.DisabledTabColorTwo,
                    text = {
                        Text(
                            text = label,
                            color = if (isSelected) {
                                SurfaceTokenGroupN.EnabledTabColorThree
                            } else {
                                SurfaceTokenGroupN.DisabledTabColorThree
                            },
                            style = BodyTextStyles.Bold,
                        )
                    },
                )
            }
        }

        Spacer(modifier = Modifier.height(Spacing.space16))

        // The listing source follows the selected tab. isSoldTab disables card clicks, but removal
        // from the watchlist works on both tabs.
        val listings = if (state.selectedTab == WatchlistTab.SOLD) state.soldListings else state.activeListings
        val isSoldTab = state.selectedTab == WatchlistTab.SOLD

        // Each tab has its own empty state, and both route their action to the same onEmptyAction
        // callback.
        if (listings.isEmpty()) {
            when (state.selectedTab) {
                WatchlistTab.ACTIVE -> WatchlistEmptyActiveState(onSearchClick = onEmptyAction)
                WatchlistTab.SOLD -> WatchlistEmptySoldState(onSearchClick = onEmptyAction)
            }
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize().testTag("watchlist_listing_list"),
                contentPadding = PaddingValues(horizontal = Spacing.space16),
            ) {
                // Keys are listing ids, so item state follows the listing when another item is
                // removed. Ids must be unique within a tab, because LazyColumn rejects duplicate
                // keys. Every item shares the same null content type.
                itemsIndexed(
                    items = listings,
                    key = { _, item -> item.id },
                    contentType = { _, _ -> null },
                ) { index, item ->
                    val ui = item.toListingCardUiData()
                    // Listings with the JOBS template get the job card, and every other template
                    // gets the general card. Both receive the same mapped UI data and the same
                    // callbacks.
                    if (item.template == ListingTemplate.JOBS) {
                        ListingCardForJobs(
                            state = ui,
                            onCardClick = {
                                if (!isSoldTab) {
                                    // Tracking is reported before navigation. index is the
                                    // position within the current tab's list, and a null
                                    // categoryId is passed on as 0.
                                    onItemClick(item.id, index)
                                    onListingSelected(item.id, item.categoryId?.toLong() ?: 0L)
                                }
                            },
                            onWatchlistClick = { onRemove(item.id) },
                        )
                    } else {
                        // Mirrors the jobs branch, so a click on a sold listing does nothing here
                        // either, while onWatchlistClick still removes it.
                        ListingCardGeneral(
                            state = ui,
                            onCardClick = {
                                if (!isSoldTab) {
                                    onItemClick(item.id, index)
                                    onListingSelected(item.id, item.categoryId?.toLong() ?: 0L)
                                }
                            },
                            onWatchlistClick = { onRemove(item.id) },
                        )
                    }
                }
            }
        }
    }
}
