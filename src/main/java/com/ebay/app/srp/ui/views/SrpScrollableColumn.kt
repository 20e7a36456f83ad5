/*
 * Renders search results as a pull-to-refresh lazy list fed by Paging items, with banners, a
 * result-count message, native ad views and a save-search nudge placed among the ad cards. The
 * `refreshing` flag drives the spinner: a swipe or an error retry sets it true and calls refresh,
 * while a NotLoading refresh, any load error or the composing of any result row sets it false. The
 * view model supplies the state holders for the ad position, filter state, ad view lists and
 * flags. A change in the filter value scrolls the list back to the top. Ad Views created outside
 * Compose are detached from any earlier parent before AndroidView hosts them.
 */
package com.ebay.app.srp.ui.views

import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.ebay.app.srp.R
import com.ebay.app.srp.ui.viewmodels.SearchViewModel
import com.drarotor.au.app.refinesearches.models.SearchParameters
import com.velderex.mad.core.SponsoredAdPlaceholder
import app.search.models.SearchAd
import ad.gallery.AdCard
import ad.gallery.AdCardGallery
import app.srp.banners.PetInsuranceBanner
import app.srp.banners.SaveSearchNudgeBanner
import kotlinx.coroutines.launch
import app.theme.TextStyleGroupH
import app.theme.ThemeAccessors

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SrpScrollableColumn(viewModel: SearchViewModel, searchParameters: SearchParameters, lazyPagingItems: LazyPagingItems<SearchAd>, onSaveSearchClicked: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The holder is captured once and kept across recompositions; each row reads its current index
    // and count through `.value`.
    val adPosition by remember {
        mutableStateOf(viewModel.getAdPositionStateView())
    }
    val coroutineScope = rememberCoroutineScope()
    var refreshing by remember { mutableStateOf(false) }
    val itemsScrollState = rememberLazyListState()

    val filterOpenState = remember {
        mutableStateOf(viewModel.getFilterOpenStateView())
    }

    // The effect is keyed on the filter's current value, so it runs on first composition and again
    // on every change, snapping to the first item with zero offset.
    LaunchedEffect(key1 = filterOpenState.value.value)
    {
        scope.launch {
            itemsScrollState.scrollToItem(0, 0)
        }
    }

    // Ads repeat every 20 rows: top ads sit at rows 6, 26, 46 and so on, and bottom ads at rows
    // 16, 36, 56. The save-search nudge appears only at row 24.
    val topAdIndex = 6
    val bottomAdIndex = 16
    val noResultsIndex = 24

    // Swiping shows the spinner at once and asks Paging to reload from the start. The effect below
    // clears the spinner when that reload settles.
    val pullRefreshState = rememberPullRefreshState(refreshing,  { coroutineScope.launch {
        refreshing = true
        lazyPagingItems.refresh()
    } })

    // A finished refresh ends the spinner, even when it loaded no items.
    LaunchedEffect(lazyPagingItems.loadState.refresh) {
        if (lazyPagingItems.loadState.refresh is LoadState.NotLoading) {
            refreshing = false
        }
    }

    Box(
        Modifier
            .pullRefresh(pullRefreshState)) {

        LazyColumn(
            contentPadding = PaddingValues(0.dp, 0.dp, 0.dp, 70.dp),
            state = itemsScrollState,
            modifier = Modifier
                .fillMaxSize()
                .testTag("rectTile")
        ) {

            //handling error data state for refresh
            if (lazyPagingItems.loadState.refresh is LoadState.Error) {
                // A refresh error ends the spinner. An error without a message shows its
                // description instead.
                refreshing = false
                // This row is emitted before the result rows, so it appears at the top of the
                // list.
                val error = (lazyPagingItems.loadState.refresh as LoadState.Error).error
                (error.localizedMessage ?: error.toString()).let {
                    item {
                        ErrorMessageItem(it) {
                            refreshing = true
                            lazyPagingItems.refresh()
                        }
                    }
                }
            }

            // One row can stack several pieces in order: banner, count message, top ad, bottom ad,
            // nudge, the card, and a trailing ad.
            items(lazyPagingItems.itemCount) { index ->
                refreshing = false
                // Reading by index lets Paging load further pages. The result is null while that
                // position is still a placeholder.
                val item = lazyPagingItems[index]

                if(index == 0){
                    if(viewModel.isPetInsuranceEnabled(context, searchParameters)){
                        PetInsuranceBanner()
                    }

                }

                // Index 0 takes the no_results strings and any other index the some_results
                // strings. A count above 1 takes the plural form, formatted with the count; a
                // count of 1 takes the singular.
                if(index == adPosition.value.index) {
                    val text: String = if (index == 0) {
                        if (adPosition.value.count > 1) {
                            stringResource(id = R.string.extended_search_no_results_plural, adPosition.value.count)
                        } else {
                            stringResource(id = R.string.extended_search_no_results_singular)
                        }
                    } else {
                        if (adPosition.value.count > 1) {
                            stringResource(id = R.string.extended_search_some_results_plural, adPosition.value.count)
                        } else {
                            stringResource(id = R.string.extended_search_some_results_singular)
                        }
                    }
                    Text(
                        text = text,
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp),
                        color = ThemeAccessors.contentColors.textPrimary,
                        style = TextStyleGroupH.textStyleB
                    )
                }
                    // The slot is `(index - 6) / 20`. For example, row 26 gives 26 % 20 = 6 and
                    // slot 1, which is drawn only when the list holds at least 2 views. A match on
                    // `% 20` implies the index is at least 6, so the slot is never negative.
                    if (index % 20 == topAdIndex && viewModel.getTopAdViews().value.size > (index - topAdIndex).div(20)) {
                        Box(Modifier.fillMaxWidth().testTag("topAdView"), contentAlignment = Alignment.Center) {
                            // The placeholder is drawn first, and the ad box is centered on top of
                            // it in the same Box. A null slot leaves only the placeholder.
                            SponsoredAdPlaceholder()
                            val ad: View? = viewModel.getTopAdViews().value[(index - topAdIndex).div(20)]
                            if (ad != null) {
                                Box(
                                    modifier = Modifier.fillMaxWidth()
                                        .heightIn(min = 250.dp)
                                        .padding(vertical = 5.dp), contentAlignment = Alignment.Center
                                ) {
                                    // The factory runs once for each AndroidView instance. Because
                                    // an Android View can have only one parent, the ad is removed
                                    // from whatever held it before, such as an earlier composition
                                    // of this row. Otherwise, attaching it would throw.
                                    AndroidView(
                                        factory = {
                                            if (ad.parent != null) {
                                                val parent = ad.parent as ViewGroup
                                                parent.removeView(ad)
                                                ad.rootView.requestLayout()
                                            }
                                            ad
                                        },
                                    )
                                }
                            }
                        }
                    }

                // Same scheme with offset 16: row 16 uses slot 0, row 36 uses slot 1, and row 56
                // uses slot 2.
                if (index % 20 == bottomAdIndex && viewModel.getBottomAdViews().value.size > (index - bottomAdIndex).div(20)) {
                    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                        SponsoredAdPlaceholder()
                        val ad: View? = viewModel.getBottomAdViews().value[(index - bottomAdIndex).div(20)]
                        if (ad != null) {
                            Box(
                                modifier = Modifier.fillMaxWidth()
                                    .heightIn(min = 250.dp)
                                    .padding(vertical = 5.dp), contentAlignment = Alignment.Center
                            ) {
                                AndroidView(
                                    factory = {
                                        if (ad.parent != null) {
                                            val parent = ad.parent as ViewGroup
                                            parent.removeView(ad)
                                            ad.rootView.requestLayout()
                                        }
                                        ad
                                    }
                                )
                            }
                        }
                    }
                }


                // The nudge is hidden once the view model's saved flag is true, and it can only
                // appear in lists of at least 25 items.
                if(index == noResultsIndex){
                    if(!viewModel.getSavedChangedStateView().value)
                        SaveSearchNudgeBanner(onSaveSearchClicked = onSaveSearchClicked)
                }

                // Placeholder rows draw no card. The category flag chooses the gallery layout or
                // the plain card, and both receive the currently loaded items as a snapshot.
                if (item != null) {
                    if(viewModel.getCategoryChangedStateValue().value){
                        AdCardGallery(item, viewModel,lazyPagingItems.itemSnapshotList.items)
                    }else{
                        AdCard(item, viewModel,lazyPagingItems.itemSnapshotList.items)
                    }
                }
                // With fewer than 6 items, no row reaches index 6, so the first top ad is attached
                // after the last item instead. For example, with 4 items it follows row 3.
                if (lazyPagingItems.itemCount < topAdIndex && index == lazyPagingItems.itemCount - 1) {
                    // Slot 0 may be missing when no top ad view was created.
                    val ad = viewModel.getTopAdViews().value.getOrNull(0)
                    if (ad != null) {
                        Box(modifier = Modifier.fillMaxWidth()
                            .heightIn(min = 250.dp)
                            .padding(vertical = 5.dp), contentAlignment = Alignment.Center) {
                            AndroidView(
                                factory = {
                                    if (ad.parent != null) {
                                        val parent = ad.parent as ViewGroup
                                        parent.removeView(ad)
                                        ad.rootView.requestLayout()
                                    }
                                    ad
                                }
                            )
                        }
                    }
                }
            }
            //handling error data state for append
            if (lazyPagingItems.loadState.append is LoadState.Error) {
                // This row comes after all result rows. Its retry reloads the whole list through
                // refresh rather than retrying only the failed page.
                refreshing = false
                val error = lazyPagingItems.loadState.append as LoadState.Error
                (error.error.localizedMessage ?: error.error.toString()).let {
                    item {
                        ErrorMessageItem(it) {
                            refreshing = true
                            lazyPagingItems.refresh()
                        }
                    }
                }
            }
        }

        // The indicator is declared after the list inside the Box, so it draws above the list at
        // the top center and follows `refreshing` and the pull state.
        PullRefreshIndicator(refreshing, pullRefreshState, Modifier.align(Alignment.TopCenter))

    }
}
