/*
 * Shows one tab of the user's ad listings from a paging flow, with pull-to-refresh, a sort bar, an
 * empty state, and one card or banner per item. MyAdsTabContent collects the tab's paged listings
 * and refreshes them in three cases: when the tab config asks for it, on a pull gesture, or on a
 * sort change. It passes refresh and append load errors to onError and sends each loaded item to
 * ShowAdItem. ShowAdItem draws banners for the banner listing and an ad card for anything else.
 * User actions leave as PriraLioEvent values through handler, and the config's refresh flag and
 * sort type are written both here and from callbacks.
 */
package com.ebay.app.domain.myads.ui.priralio.tabbed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems

import com.ebay.app.domain.myads.ui.priralio.banner.BannerContainer
import myads.AdCard
import priralio.ui.Listing
import priralio.ui.PriraLioEvent
import priralio.ui.MyAdListingTopBar
import app.organisms.emptylisting.EmptyListing
import offer.banner.FastCashOfferBanner
import app.ui.colors.LinkDisabledHolder
import app.ui.colors.OpacityTokens
import colors.defaultColor
import colors.levelColor

/**
 * Needs the opt-in because the pull-refresh APIs used below are marked experimental in Material.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
@Suppress("ComposableNaming")
fun MyAdsTabContent(
    tabData: TabListingData,
    handler: (PriraLioEvent) -> Unit,
    carOfferFBFlags: Pair<Boolean, Boolean>,
    onError: ((Throwable) -> Unit)? = null,
) {
    // Remembered state keeps the list's scroll position across recompositions.
    val listState = rememberLazyListState()
    // Reads the tab's paging flow, and recomposes when items or load states change.
    val listings = tabData.listings.collectAsLazyPagingItems()

    // This check runs during composition, so the flag is cleared right after the refresh.
    // Otherwise every later recomposition would start another refresh.
    if (tabData.config.isRefreshRequired()) {
        listings.refresh()
        tabData.config.setRefreshRequired(false)
    }

    // Observe loading state for PullRefresh indicator
    val isRefreshing = listings.loadState.refresh is LoadState.Loading

    // Create PullRefresh state
    val pullRefreshState = rememberPullRefreshState(
        refreshing = isRefreshing,
        onRefresh = {
            listings.refresh()
            handler(PriraLioEvent.RefreshRequested)
        },
    )

    // Monitor paging load states and report errors
    listings.loadState.refresh.let { refreshState ->
        when (refreshState) {
            is LoadState.Error -> {
                // With no onError given, refresh errors go unreported and the list keeps its
                // current items.
                onError?.invoke(refreshState.error)
            }
            else -> {}
        }
    }

    listings.loadState.append.let { appendState ->
        when (appendState) {
            is LoadState.Error -> {
                // Append errors come from loading later pages, so the items already loaded stay on
                // screen.
                onError?.invoke(appendState.error)
            }
            else -> {}
        }
    }

    // The pull gesture sits on the outer box, so it works from both the empty state and the list.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .pullRefresh(pullRefreshState),
    ) {
        // Only show empty listing when there are no items AND refresh has finished
        if (listings.itemCount == 0 && !isRefreshing) {
            // The empty state appears only once a refresh has finished with zero items, and its
            // button sends CreateAnNewAd.
            Box(
                modifier = Modifier.fillMaxSize(),
            ) {
                EmptyListing(
                    titleText = tabData.config.emptyStateTitle,
                    subText = tabData.config.emptyStateMessage,
                    modifier = Modifier.fillMaxSize(),
                    ctaText = "Create a listing",
                    onCtaClick = { handler(PriraLioEvent.CreateAnNewAd) },
                )
            }
        } else if (listings.itemCount > 0) {
            // The sort bar and the list appear only when at least one item exists. The bar's count
            // is the pager's current item count, which can include items not yet loaded.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        LinkDisabledHolder.defaultColor(),
                    ),
            ) {
                // The sort option is stored before the event and the refresh, so both see the new value.
                MyAdListingTopBar(
                    listingCount = listings.itemCount,
                    selectedSortOption = tabData.config.sortType,
                    onSortOptionSelected = { option ->
                        tabData.config.sortType = option
                        handler(PriraLioEvent.SortOptionChanged(tabData.config))
                        listings.refresh()
                    },
                    modifier = Modifier.background(
                        OpacityTokens.levelColor(),
                    ),
                )
                // Adds a gap between the sort bar and the first card.
                Spacer(Modifier.height(16.dp))
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = listState,
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    // The key joins the id with the index, so a repeated id across pages still
                    // gives a unique key. For example, id "42" at index 3 gives "42-3", and an
                    // unloaded item at index 3 gives "item-3".
                    items(
                        count = listings.itemCount,
                        key = { index ->
                            val item = listings[index]
                            val id = item?.id
                            if (id != null) "$id-$index" else "item-$index"
                        },
                    ) { index ->
                        listings[index]?.let { listing ->
                            ShowAdItem(
                                listing = listing,
                                handler = handler,
                                carOfferFBFlags = carOfferFBFlags,
                            )
                        }
                    }
                }
            }
        } else {
            // itemCount == 0 but loading, render nothing while waiting for the empty check
        }

        // Placed last in the box so it draws over the list or empty state, at the top center.
        PullRefreshIndicator(
            refreshing = isRefreshing,
            state = pullRefreshState,
            modifier = Modifier.align(Alignment.TopCenter),
        )
    }
}

@Composable
@Suppress("ComposableNaming")
private fun ShowAdItem(
    listing: Listing,
    handler: (PriraLioEvent) -> Unit,
    carOfferFBFlags: Pair<Boolean, Boolean>,
) {
    // The pair's first value turns on the car-for-sale banner and the second the fast cash offer
    // banner.
    val isCarForSaleBannerEnabled = carOfferFBFlags.first
    val isFastCarOfferEnabled = carOfferFBFlags.second

    // The banner listing is found by equality with Listing.banner(). Each flag is checked on its
    // own, so this item can show both banners, one, or nothing.
    if (listing == Listing.banner()) {
        if (isCarForSaleBannerEnabled) {
            BannerContainer(handler = handler)
        }
        if (isFastCarOfferEnabled) {
            FastCashOfferBanner(
                onClick = {
                    handler(PriraLioEvent.FastCarOfferClicked)
                },
            )
        }
    } else {
        // The ad card is tagged with the listing id for UI tests. A tap sends UpdateAd and the
        // menu button sends ViewAd.
        AdCard(
            listing = listing,
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .testTag(listing.id),
            onClick = {
                handler(PriraLioEvent.UpdateAd(listing))
            },
            onMenuClick = {
                handler(PriraLioEvent.ViewAd(listing))
            },
        )
    }
}
