/*
 * Shows paged search results in a pull-to-refresh grid, placing a count header, ad views and a
 * save-search banner among the listing cards. Listing data comes from lazyPagingItems.
 * SearchViewModel supplies the total count, saved ids, ad views and saved-search flag, and
 * FiltersViewModel supplies the column count and card style. One MutableState<Boolean> is shared
 * by the pull indicator, the refresh helpers and the grid content: refresh and retry set it true,
 * and composing any item or error row sets it back to false. Header, ads and banner are emitted
 * inside the grid cell of the listing at a chosen index, so they take up no item indices of their
 * own.
 */
package com.ebay.app.srp.ui.views

import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems

import banners.SaveSearchBanner
import banners.SearchInfoBanner

import cards.GalleryJobCard
import cards.GalleryListingCard
import cards.GalleryServiceCard
import cards.ListJobCard
import cards.ListListingCard
import cards.ListServiceCard

import com.ebay.app.srp.ui.viewmodels.FiltersViewModel
import com.ebay.app.srp.ui.viewmodels.SearchViewModel
import com.drarotor.au.app.refinesearches.models.SearchParameters
import com.velderex.mad.core.AdLabel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import listing.SearchItem

import theme.TheAppTheme
import theme.textPrimary

import typography.TheAppTypography

/**
 * Recomposes whenever any state it reads changes: the paging item count and load states, the view
 * model's count, saved ids, ad lists and saved flag, and the filter's card type.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SrpScrollableColumnV2(
    viewModel: SearchViewModel,
    searchParameters: SearchParameters,
    filtersViewModel: FiltersViewModel,
    lazyPagingItems: LazyPagingItems<SearchItem>,
    onSaveSearchClicked: () -> Unit,
) {
    // Only used to let the view model decide whether the search info banner is shown.
    val context = LocalContext.current
    // Both scopes are tied to this composable and are cancelled when it leaves composition. This
    // one runs the scroll, while refreshScope runs the pull-to-refresh jobs.
    val coroutineScope = rememberCoroutineScope()
    val refreshScope = rememberCoroutineScope()
    // Held with remember rather than rememberSaveable, so it survives recomposition but starts
    // again at false when the composable is recreated.
    val refreshing =
        remember { mutableStateOf(false) }

    val lazyListState = rememberLazyListState()

    val realRefreshing =
        rememberSaveable { mutableStateOf(viewModel.scrollToTop) }.value

    // Keyed on realRefreshing.value, so it runs on first composition and again whenever that value
    // changes. Each run launches a scroll of lazyListState to item 0.
    LaunchedEffect(realRefreshing.value) {
        coroutineScope.launch {
            lazyListState.scrollToItem(0)
        }
    }

    // Drives the count header. Values of zero or less hide it.
    val listingCount = viewModel.totalCount.collectAsState()
    // Saved ad ids are kept as strings, so each card compares against its id converted with
    // toString().
    val listState = viewModel.getSavedAdIds().collectAsState()
    // The refreshing argument is read at each composition, so the pull state follows the shared
    // flag. Pulling launches refresh in refreshScope.
    val pullRefreshState = rememberPullRefreshState(
        isRefreshing(refreshing),
        { refresh(refreshScope, lazyPagingItems, refreshing) }
    )

    // Positions of the ads and the save search card; ads repeat every 20 items
    val firstAdPosition = 6
    val middleAdPosition = 16
    // Unlike the ad positions, this is compared with ==, so the save-search banner can appear at
    // most once, in the cell of item 24.
    val saveSearchPosition = 24

    // The pullRefresh modifier takes the grid's overscroll at the top, and the indicator is drawn
    // over the grid inside the same Box.
    Box(Modifier.pullRefresh(pullRefreshState)) {
        // The column count is the type field of the current card view type. The cast throws if
        // cardViewType holds any other kind of value. The 70dp bottom padding keeps the last row
        // clear of that much space.
        LazyVerticalGrid(
            columns = GridCells.Fixed(
                (filtersViewModel.cardViewType.value as FiltersViewModel.SRPCardViewType).type
            ),
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(
                bottom = 70.dp
            ),
            content = {
                if (lazyPagingItems.loadState.d() is LoadState.Error) {
                    // Clearing the flag here stops the indicator when a d() error is composed,
                    // even if no items arrive.
                    setRefreshing(refreshing, false)
                    val errMsg =
                        (lazyPagingItems.loadState.d() as LoadState.Error).error.let { it.localizedMessage ?: it.toString() }

                    // When the error has no message, its description is shown instead.
                    item {
                        // Retry shows the indicator again before calling j() on the paging items.
                        SearchResultsScreen(errMsg) { refreshAndRetry(lazyPagingItems, refreshing) }
                    }
                }
                items(lazyPagingItems.itemCount) { index ->
                    setRefreshing(refreshing, false)
                    // f(index) can return null. In that case no card is drawn, but the header, ads
                    // and banner for this index still are.
                    val selectedItem = lazyPagingItems.f(index)

                    // The header sits only in the first item's cell, so it is missing when there
                    // are no items.
                    if (index == 0) {
                        Column {
                            if (getCount(listingCount) > 0) {
                                Row(
                                    modifier = Modifier.padding(
                                        horizontal = 16.dp,
                                        vertical = 8.dp
                                    )
                                ) {
                                    Text(
                                        text = "${getCount(listingCount)} listings",
                                        color = TheAppTheme.textPrimary,
                                        style = TheAppTypography.mediumTextMedium
                                    )
                                    Spacer(
                                        modifier = Modifier
                                            .weight(1f)
                                    )
                                    // This text is fixed and is not taken from searchParameters.
                                    Text(
                                        text = "Mamungkukumpu.., NSW - 14km",
                                        color = TheAppTheme.textPrimary,
                                        style = TheAppTypography.mediumTextMedium
                                    )
                                }
                            }

                            // Checked separately from the count, so the banner can show even when
                            // the count row is hidden.
                            if (viewModel.shouldShowSearchInfoBanner(context, searchParameters)) {
                                SearchInfoBanner()
                            }
                        }
                    }

                    // TOP AD VIEW
                    if (index % 20 == firstAdPosition && (viewModel.getTopAdViews().value).size > (index - firstAdPosition) / 20
                    ) {
                        // Drawn only when a view slot exists. Index 6 uses slot 0, while index 26
                        // uses slot 1 ((26-6)/20 = 1) and needs at least two top ad views. If
                        // there are too few, that index shows just the card.
                        Box(
                            Modifier
                                .fillMaxWidth()
                                .testTag("topAdView"),
                            contentAlignment = Alignment.Center
                        ) {
                            AdLabel()
                            // Entries are nullable. A null entry leaves only the AdLabel in this
                            // cell.
                            val view: View? = (viewModel.getTopAdViews().value)[(index - firstAdPosition) / 20]
                            view?.let {
                                Box(
                                    Modifier
                                        .fillMaxWidth()
                                        .heightIn(min = 250.dp)
                                        .padding(vertical = 5.dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    // An Android View can have only one parent, so the factory
                                    // detaches the view from any current ViewGroup parent before
                                    // returning it. The cast assumes that the parent is a
                                    // ViewGroup.
                                    AndroidView(
                                        factory = {
                                            // Detach from any existing parent before using
                                            if (view.parent != null) {
                                                (view.parent as ViewGroup).removeView(view)
                                                view.rootView.requestLayout()
                                            }
                                            view
                                        })
                                }
                            }
                        }
                    }
                    //MAIN AD BIG VIEW
                    if (index % 20 == middleAdPosition && (viewModel.middleAdViews.value).size > (index - middleAdPosition) / 20
                    ) {
                        // Index 16 uses slot 0 and index 36 uses slot 1 ((36-16)/20 = 1). Here the
                        // test tag sits on the inner box, while the top ad puts it on the outer
                        // one.
                        Box(
                            Modifier
                                .fillMaxWidth(),
                            contentAlignment = Alignment.Center
                        ) {
                            AdLabel()

                            // A null entry draws only the AdLabel, as with the top ad.
                            val view: View? = (viewModel.middleAdViews.value)[(index - middleAdPosition) / 20]
                            view?.let {
                                Box(
                                    Modifier
                                        .fillMaxWidth()
                                        .heightIn(min = 250.dp)
                                        .padding(vertical = 5.dp)
                                        .testTag("middleAdView"),
                                    contentAlignment = Alignment.Center
                                ) {
                                    // Detaches the view from any current parent before returning
                                    // it, as the top ad's factory does.
                                    AndroidView(
                                        factory = {
                                            // Detach from any existing parent before using
                                            if (view.parent != null) {
                                                (view.parent as ViewGroup).removeView(view)
                                                view.rootView.requestLayout()
                                            }
                                            view
                                        })
                                }
                            }

                        }
                    }

                    //SAVE SEARCH
                    if (index == saveSearchPosition && !viewModel.isSearchSaved.value) {
                        // isSearchSaved is read during composition, so saving the search removes
                        // the banner on the next recomposition.
                        SaveSearchBanner { onSaveSearchClicked() }
                    }

                    selectedItem?.let {
                        // Only GALLERY_VIEW gets gallery cards. Every other card view type falls
                        // through to the list cards.
                        if (filtersViewModel.cardViewType.value == FiltersViewModel.SRPCardViewType.GALLERY_VIEW) {
                            // "OTHER" and any unmatched or unexpected category both render the
                            // listing card.
                            when (selectedItem.categoryType) {
                                "JOBS" -> {
                                    // The saved flag is true only if the saved id list contains
                                    // this item's id as a string.
                                    GalleryJobCard(selectedItem,
                                        getList(listState).contains(selectedItem.id.toString()),
                                        viewModel
                                    )
                                }

                                "SERVICES" -> {
                                    GalleryServiceCard(selectedItem,
                                        getList(listState).contains(selectedItem.id.toString()),
                                        viewModel
                                    )
                                }

                                "OTHER" -> {
                                    GalleryListingCard(selectedItem,
                                        getList(listState).contains(selectedItem.id.toString()),
                                        viewModel
                                    )
                                }

                                else -> {
                                    GalleryListingCard(selectedItem,
                                        getList(listState).contains(selectedItem.id.toString()),
                                        viewModel
                                    )
                                }
                            }
                        } else {
                            // Uses the same category mapping as the gallery branch, with
                            // list-style cards.
                            when (selectedItem.categoryType) {
                                "JOBS" -> {
                                    ListJobCard(selectedItem,
                                        getList(listState).contains(selectedItem.id.toString()),
                                        viewModel
                                    )
                                }

                                "SERVICES" -> {
                                    ListServiceCard(selectedItem,
                                        getList(listState).contains(selectedItem.id.toString()),
                                        viewModel
                                    )
                                }

                                "OTHER" -> {
                                    ListListingCard(selectedItem,
                                        getList(listState).contains(selectedItem.id.toString()),
                                        viewModel
                                    )
                                }

                                else -> {
                                    ListListingCard(selectedItem,
                                        getList(listState).contains(selectedItem.id.toString()),
                                        viewModel
                                    )
                                }
                            }
                        }
                    }

                    //FIRST AD VIEW
                    if (lazyPagingItems.itemCount < firstAdPosition && index == lazyPagingItems.itemCount - 1) {
                        // With fewer than 6 items, index 6 is never reached, so the first top ad
                        // view is placed in the last item's cell instead. For example, with 4
                        // items it goes at index 3. getOrNull returns null for an empty list, and
                        // then nothing is drawn. This path draws no AdLabel.
                        val view: View? = (viewModel.getTopAdViews().value).getOrNull(0)
                        view?.let {
                            Box(
                                Modifier
                                    .fillMaxWidth()
                                    .heightIn(min = 250.dp)
                                    .padding(vertical = 5.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                AndroidView(
                                    factory = {
                                        // Detach from any existing parent before using
                                        if (view.parent != null) {
                                            (view.parent as ViewGroup).removeView(view)
                                            view.rootView.requestLayout()
                                        }
                                        view
                                    })
                            }
                        }
                    }
                }
                if (lazyPagingItems.loadState.a() is LoadState.Error) {
                    // Handled like the d() error above, but the error row is added after all item
                    // cells.
                    setRefreshing(refreshing, false)
                    val error = lazyPagingItems.loadState.a() as LoadState.Error
                    item {
                        // When the error has no message, its description is shown instead.
                        val errorMsg = error.error.localizedMessage ?: error.error.toString()
                        // Uses the same retry path as the upper error row.
                        SearchResultsScreen(errorMsg) { refreshAndRetry(lazyPagingItems, refreshing) }
                    }
                }
            }
        )

        // Reads the same shared flag, so it is shown from the moment refresh or retry sets the
        // flag until the grid content clears it.
        PullRefreshIndicator(
            refreshing = isRefreshing(refreshing),
            state = pullRefreshState,
            modifier = Modifier
                .align(Alignment.TopCenter),
        )
    }
}

/**
 * Every write to the shared flag goes through this helper: true from refresh and retry, false from
 * the grid content.
 */
private fun setRefreshing(refreshing: MutableState<Boolean>, value: Boolean) {
    refreshing.value = value
}

private fun isRefreshing(refreshing: MutableState<Boolean>): Boolean {
    return refreshing.value
}

/**
 * Sets the flag inside the launched coroutine and then calls j(). The returned Job is ignored by
 * the onRefresh lambda. Nothing here clears the flag, because that only happens once the grid
 * composes an item or an error.
 */
private fun refresh(
    coroutineScope: CoroutineScope,
    items: LazyPagingItems<SearchItem>,
    refreshing: MutableState<Boolean>,
): Job {
    return coroutineScope.launch {
        setRefreshing(refreshing, true)
        items.j()
    }
}

/**
 * Reading value during composition subscribes the caller to changes in the count.
 */
private fun getCount(count: State<Int>): Int {
    return count.value
}

/**
 * Reads the saved id list, so the cards recompose when that list changes.
 */
private fun getList(list: State<List<String>>): List<String> {
    return list.value
}

/**
 * Does the same as refresh, but runs directly on the caller's thread with no coroutine. The error
 * rows' retry actions call it.
 */
private fun refreshAndRetry(
    items: LazyPagingItems<SearchItem>,
    refreshing: MutableState<Boolean>,
) {
    setRefreshing(refreshing, true)
    items.j()
}
