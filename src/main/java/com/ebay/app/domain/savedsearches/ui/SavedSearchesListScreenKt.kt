/*
 * Shows the saved-searches screen in Compose. It switches between a shimmer skeleton, an error
 * page, a paginated list and an empty-state illustration, depending on the state the view model
 * exposes. SavedSearchesListScreen starts the first load once, collects searchResults as Compose
 * state, and hands each state to one of the smaller composables in this file. Deletes and page
 * requests from the list go back to the view model, while item and edit taps go to callbacks from
 * the caller. The list asks for the next page based on its scroll position, which it checks
 * through derived state and acts on through a keyed effect.
 */
package com.ebay.app.domain.savedsearches.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.savedsearches.SavedSearchListItemData
import app.icons.MeteorIcons
import icons.getButtonRefreshArrow
import app.ui.colors.CopyColors
import app.ui.colors.SkeletonColors
import shimmer.shimmer
import app.ui.fonts.SubheadlineTextStyles
import app.ui.fonts.TitleStyles
import illustrations.IllustrationDefaults
import illustrations.getNetworkConnectivity
import illustrations.getTelescope
import errorpage.HtmlErrorPage

@Composable
fun SavedSearchesScreenShimmerLoadingView(modifier: Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The skeleton always draws five rows, however many items will later load.
        for (i in 0 until 5) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp)
                    .padding(4.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // size(16.dp) fixes both width and height, so the later height and fillMaxSize
                // calls work inside that 16 dp square and do not make it larger.
                Box(
                    modifier = Modifier
                        .size(16.dp)
                        .height(16.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .fillMaxSize()
                        .background(SkeletonColors.default)
                        .shimmer(true)
                )

                // This column is the only weighted child in the row, so it takes all the width
                // left after the two 16 dp squares and the 16 dp gaps, whatever the 0.7 value is.
                Column(
                    modifier = Modifier.weight(0.7f),
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(16.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .background(SkeletonColors.default)
                            .shimmer(true)
                    )

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // This bar and the spacer below it have equal 0.5 weights, so the bar
                        // fills half of the column's width and the spacer fills the rest.
                        Box(
                            modifier = Modifier
                                .weight(0.5f)
                                .height(16.dp)
                                .clip(RoundedCornerShape(4.dp))
                                .background(SkeletonColors.default)
                                .shimmer(true)
                        )
                        Spacer(modifier = Modifier.weight(0.5f))
                    }
                }

                // The trailing square matches the leading one, so the placeholder's edges line up
                // with a real row.
                Box(
                    modifier = Modifier
                        .size(16.dp)
                        .height(16.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(SkeletonColors.default)
                        .shimmer(true)
                )
            }
        }
    }
}

@Composable
fun SavedSearchesScreenEmptyStateView(modifier: Modifier) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            imageVector = IllustrationDefaults.getTelescope(),
            contentDescription = "No Saved Searches"
        )

        Spacer(modifier = Modifier.height(24.dp))
        
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "Set up a search alert",
                style = TitleStyles.BoldTitleCompact().copy(
                    color = CopyColors.PositiveCopyTextColor()
                ),
                textAlign = TextAlign.Center
            )
            
            Text(
                text = "Let us do the work",
                style = SubheadlineTextStyles.Regular().copy(
                    color = CopyColors.getDefaultCopySecondaryColor()
                ),
                textAlign = TextAlign.Center
            )
            
            Text(
                text = "Tap the search alert icon in any search and let the deals come to you.",
                style = SubheadlineTextStyles.Regular().copy(
                    color = CopyColors.getDefaultCopySecondaryColor()
                ),
                textAlign = TextAlign.Center
            )
        }
    }

}

@Composable
fun SavedSearchesList(
    modifier: Modifier,
    isItemLoading: Boolean = false,
    savedSearchesList: List<SavedSearchListItemData>,
    isLoadingMore: Boolean,
    hasMore: Boolean,
    onDeleteClicked: (SavedSearchListItemData) -> Unit,
    onEditClicked: (SavedSearchListItemData) -> Unit,
    onItemClicked: (SavedSearchListItemData) -> Unit,
    onLoadMore: () -> Unit
) {
    // The remembered list state keeps the scroll position across recompositions, and its
    // layoutInfo is what the pagination check reads.
    val listState = rememberLazyListState()

    // Derived state for pagination detection
    val shouldLoadMore = remember(hasMore, isLoadingMore) {
        // derivedStateOf only tracks the state it reads, which here is listState.layoutInfo, and
        // not the plain hasMore and isLoadingMore values it captures. Keying remember on those two
        // rebuilds it when they change. With 20 rows the check becomes true once the last visible
        // index reaches 18. An empty list gives 0 >= -2, so it asks for a page right away when
        // hasMore is set and no load is running.
        derivedStateOf {
            val lastVisibleItem = listState.layoutInfo.visibleItemsInfo.lastOrNull()
            val totalItems = listState.layoutInfo.totalItemsCount

            // Load more when there are fewer than 2 items remaining
            (lastVisibleItem?.index ?: 0) >= totalItems - 2 &&
                    hasMore &&
                    !isLoadingMore
        }
    }

    // Trigger pagination when reaching bottom
    LaunchedEffect(shouldLoadMore.value) {
        // The effect is keyed on the boolean, so onLoadMore runs once each time the value turns
        // true, not on every scroll frame. While a page loads, isLoadingMore makes the value
        // false. If the list is still near its end after the load, the value turns true again and
        // the next page is requested.
        if (shouldLoadMore.value) {
            onLoadMore()
        }
    }

    LazyColumn(
        modifier = modifier,
        state = listState,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // When isItemLoading is set, every row is drawn from a copy marked isLoading = true. The
        // click callbacks still receive the original item, not the copy.
        items(savedSearchesList) { item ->
            SavedSearchListItem(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        onItemClicked.invoke(item)
                    },
                data = if (isItemLoading) item.copy(isLoading = true) else item,
                onDeleteClicked = { onDeleteClicked.invoke(item) },
                onEditClicked = { onEditClicked.invoke(item) }
            )
        }

        if (isLoadingMore) {
            // The loading footer is a list item too, so while it shows it counts in
            // totalItemsCount and moves the two-from-the-end threshold down by one row.
            item(content = SavedSearchesListComposables.loadingItemLambda)
        }
    }
}

@Composable
fun SavedSearchesListScreen(
    isItemLoading: Boolean = false,
    onItemClicked: (SavedSearchListItemData) -> Unit,
    onEditClicked: (SavedSearchListItemData) -> Unit,
    savedSearchesViewModel: SavedSearchesViewModel
) {
    LaunchedEffect(key1 = Unit) {
        // LaunchedEffect(Unit) runs again each time this screen enters composition. The loaded
        // check stops the list from being fetched a second time after, for example, coming back to
        // the screen.
        if(!savedSearchesViewModel.loaded) {
            savedSearchesViewModel.loadSavedSearches()
        }
    }

    val searchResults = savedSearchesViewModel.searchResults.collectAsState()
    // Reading value here makes the screen recompose each time the view model publishes a new
    // state.
    val searchState = searchResults.value

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
    ) {
        // Binding the state to a local val lets each branch smart-cast it, so it can read message
        // or data without casting.
        when (val state = searchState) {
            is SavedSearchesListState.Loading -> {
                SavedSearchesScreenShimmerLoadingView(Modifier.fillMaxWidth())
            }
            is SavedSearchesListState.Error -> {
                // The view model's message comes first in the description, followed by the fixed
                // apology text. The Reload button calls loadSavedSearches directly, without
                // checking loaded, so it fetches again even after an earlier load.
                HtmlErrorPage(
                    imageVector = IllustrationDefaults.getNetworkConnectivity(),
                    contentDescription = "Error",
                    title = "Error",
                    description = "${state.message}\n" + "Sorry, there was an error loading the screen." + "\nPlease try again later",
                    buttonLabel = "Reload",
                    onCtaClick = {
                        savedSearchesViewModel.loadSavedSearches()
                    },
                    onLinkClick = {
                            message ->
                    },
                    buttonIcon = MeteorIcons.getButtonRefreshArrow()
                )
            }
            is SavedSearchesListState.Success -> {
                // Item and edit taps are passed on to this screen's own caller. Deletes by id and
                // requests for the next page go to the view model.
                SavedSearchesList(
                    modifier = Modifier.fillMaxWidth(),
                    isItemLoading = isItemLoading,
                    savedSearchesList = state.data.items,
                    isLoadingMore = state.data.isLoadingMore,
                    hasMore = state.data.canLoadMore,
                    onDeleteClicked = { item ->
                        savedSearchesViewModel.deleteSavedSearch(item.id)
                    },
                    onEditClicked = { item ->
                        onEditClicked.invoke(item)
                    },
                    onItemClicked = { item ->
                        onItemClicked.invoke(item)
                    },
                    onLoadMore = {
                        savedSearchesViewModel.loadNextPage()
                    }
                )
            }
            is SavedSearchesListState.Initial -> {
                // Initial shows the same empty state as any state not listed above.
                SavedSearchesScreenEmptyStateView(
                Modifier
                    .fillMaxSize()
                    .padding(48.dp))
            }
            else -> {
                // Any other state shows the same empty illustration as Initial, with the same
                // full-size 48 dp padded layout.
                SavedSearchesScreenEmptyStateView(
                Modifier
                    .fillMaxSize()
                    .padding(48.dp))
            }
        }
    }
}
