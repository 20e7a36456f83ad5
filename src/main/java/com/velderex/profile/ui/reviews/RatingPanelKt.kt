package com.velderex.profile.ui.reviews

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.velderex.profile.ui.reviews.viewmodel.RatingSummaryItem
import com.velderex.profile.ui.reviews.viewmodel.ReviewItem
import com.velderex.profile.ui.reviews.viewmodel.ReviewList
import com.velderex.profile.ui.reviews.viewmodel.ReviewSortType

/**
 * Individual rating panel.
 *
 * @param reviewList Aggregated Review List.
 * @param ratingSummary List of rating categories and their average ratings.
 * @param isLoadingMore Whether there is a running call to load more items.
 * Used for showing a spinning progress wheel at the end of the list.
 * @param sortType Flag representing Sort Order (top most) presented to user.
 * @param onSortTypeChanged Callback used when user switches sort order.
 * @param onLoadMore Callback for loading more items.
 * @param showReportButton Whether the report button is shown on each review.
 * @param onTextClick Callback on text of ratings being clicked.
 * @param onReportClick Callback on report button being clicked.
 * @param onHelpfulClick Callback when a review's text is collapsed again (Read less)
 * @param onNotHelpfulClick Callback when a review's text is expanded (Read more)
 * @param onSummaryClick Callback on summary panel being clicked.
 */
@Composable
fun RatingPanel(
    reviewList: ReviewList,
    ratingSummary: List<RatingSummaryItem>,
    modifier: Modifier = Modifier,
    isLoadingMore: Boolean = false,
    sortType: ReviewSortType = ReviewSortType.DEFAULT,
    onSortTypeChanged: (ReviewSortType) -> Unit = {},
    onLoadMore: () -> Unit = { /*do nothing */ },
    onTextClick: ((uniqueId: String) -> Unit)? = null,
    showReportButton: Boolean = true,
    onReportClick: ((uniqueId: Long) -> Unit)? = null,
    onHelpfulClick: (() -> Unit)? = null,
    onNotHelpfulClick: (() -> Unit)? = null,
    onSummaryClick: (() -> Unit)? = null,
) {
    // With no reviews nothing is paged, so no list state or load-more effect is set up.
    if (reviewList.reviews.isEmpty()) {
        Box(
            modifier = modifier.fillMaxSize(),
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
            ) {
                addNoRatingItem()
            }
        }
        // Render ONLY No Rating by itself.
        return
    }
    val listState = rememberLazyListState()
    // derivedStateOf recomposes only when the boolean result flips, not on every scroll offset
    // change.
    val shouldLoadMore by remember(reviewList) {
        derivedStateOf {
            listState.shouldLoadMore(reviewList)
        }
    }
    // Keying on isLoadingMore reruns the check when a load finishes, so a list still near its end
    // asks for the next page without further scrolling.
    LaunchedEffect(shouldLoadMore, isLoadingMore) {
        if (shouldLoadMore && !isLoadingMore) {
            onLoadMore()
        }
    }
    Box(
        modifier = modifier.fillMaxSize(),
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            buildReviewList(
                reviewList,
                isLoadingMore,
                ratingSummary,
                sortType,
                onSortTypeChanged,
                onSummaryClick,
                showReportButton,
                onTextClick,
                onReportClick,
                onHelpfulClick,
                onNotHelpfulClick,
            )
        }
    }
}

private fun LazyListScope.buildReviewList(
    reviewList: ReviewList,
    isLoadingMore: Boolean,
    ratingSummary: List<RatingSummaryItem>,
    sortType: ReviewSortType,
    onSortTypeChanged: (ReviewSortType) -> Unit,
    onSummaryClick: (() -> Unit)?,
    showReportButton: Boolean,
    onTextClick: ((uniqueId: String) -> Unit)?,
    onReportClick: ((uniqueId: Long) -> Unit)?,
    onHelpfulClick: (() -> Unit)?,
    onNotHelpfulClick: (() -> Unit)?,
) {
    val reviews = reviewList.reviews
    // The summary is always item 0, so review indices in layoutInfo are shifted by one.
    item(key = "rating_summary") {
        RatingSummary(
            reviewList.reviewCount,
            ratingSummary.map { it.displayName to it.averageRating },
            sortType,
            onSortTypeChanged,
            onSummaryClick,
        )
    }
    items(
        count = reviews.size,
        key = {
            reviews.itemKey(it)
        },
    ) { index ->
        val review = reviews[index]
        ReviewCard(
            data = reviews[index],
            modifier = Modifier.fillMaxWidth(),
            onTextClick = onTextClick,
            // Reporting is only offered for flaggable reviews that have an id
            onReport = onReportClick?.takeIf { showReportButton }?.let { callback ->
                review.ratingId?.takeIf { review.flaggable }?.let { id ->
                    remember(callback, id) {
                        { callback(id) }
                    }
                }
            },
            onExpand = onNotHelpfulClick,
            onCollapse = onHelpfulClick,
        )
    }
    // This trailing item also counts in totalItemsCount used by shouldLoadMore.
    if (isLoadingMore) {
        item(
            key = "loading_more",
            content = RatingPanelComposables.progressLambda,
        )
    }
}

/**
 * Explicit Wrapper for no rating item.
 */
private fun LazyListScope.addNoRatingItem() {
    item(
        key = "no_rating",
        content = RatingPanelComposables.itemLambda,
    )
}

/**
 * Whether the list is scrolled near its end and more reviews remain to be loaded.
 */
private fun LazyListState.shouldLoadMore(
    reviewList: ReviewList,
): Boolean {
    // With nothing laid out yet this falls back to 0, so a list of three items or fewer counts as
    // near the end straight away.
    val lastVisibleItem = this.layoutInfo.visibleItemsInfo.lastOrNull()?.index
        ?: 0
    // Loading starts once the last visible index is within the last three list items, and only
    // while fewer reviews are loaded than reviewCount. For example, with 10 reviews and a count of
    // 25 the list holds 11 items (summary plus reviews), so loading triggers at index 8.
    return lastVisibleItem >= this.layoutInfo.totalItemsCount - 3 &&
        reviewList.reviews.size + 1 <= reviewList.reviewCount
    // In cases where there 1 note offset should be valid index
}

/**
 * Keys must be unique within the LazyColumn; the index keeps two reviews with the same
 * reviewerRandomId apart.
 */
private fun List<ReviewItem>.itemKey(index: Int): String {
    return "${index}_${this[index].reviewerRandomId}"
}
