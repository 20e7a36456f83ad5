/*
 * Shows a paged list of service reviews for the poster of the ad currently held by the VIP view
 * model. The screen takes the current ad from VipViewModel and hands the poster's user id to
 * ServiceReviewListViewModel. From that view model it reads the paged reviews and the chosen sort
 * order, and its total review count comes from VipViewModel's service-review flow.
 * ServiceReviewListHeading and SortingSelector send a chosen sort strategy back to the list view
 * model. Tapping a review card stores that review on VipViewModel and then navigates to the
 * summary route.
 */
package com.ebay.app.domain.vip.ui.views.servicereviews

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.Text
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import app.ui.buttons2.ComponentSize
import app.ui.buttons2.IconButton
import app.ui.colors.CopyColors
import app.ui.colors.SkeletonColors
import app.ui.colors.SurfaceColors
import colors.defaultCopyColor
import colors.skeleton
import com.ebay.app.domain.vip.ui.viewmodels.VipViewModel
import com.ebay.app.domain.vip.ui.views.refreshIfResumed
import com.ebay.app.domain.vip.ui.views.utilities.ServiceReviews.ServiceReviewSortingStrategy
import errorpage.HtmlErrorPage
import app.icons.ArrowLeft
import app.icons.ButtonRefreshArrow
import app.icons.ChevronDown
import app.icons.ChevronUp
import app.icons.MeteorIcons
import illustrations.IllustrationDefaults
import illustrations.getCalculator
import kotlinx.coroutines.launch
import logging.Logger
import org.koin.androidx.compose.koinViewModel
import app.ui.skeleton2.shimmerAnimation
import app.ui.fonts.BodyTextStyles
import app.ui.fonts.SubheadlineTextStyles
import app.ui.fonts.TitleStyles

@Composable
public fun ServiceReviewListScreen(
    vipViewModel: VipViewModel,
    navController: NavController
) {
    // The list view model is resolved through Koin. It is separate from the VipViewModel passed
    // in, which supplies the ad, the review count and the hand-off of the selected review.
    val viewModel: ServiceReviewListViewModel = koinViewModel()

    val scope = rememberCoroutineScope()
    val scaffoldState = rememberScaffoldState()
    // The ad is read once per composition. If there is none, an error is logged and the function
    // returns before any Scaffold is built, so the screen draws nothing.
    val currentAd = vipViewModel.getCurrentAd().value
    val adDetails = currentAd ?: run {
        Logger.instance.error("Error getting adDetails on ServiceReviewListScreen")
        return
    }

    // Keyed on Unit, so this runs once when the screen enters composition. A later change to the
    // current ad does not resend the id. The value passed is the id of the ad's poster.
    LaunchedEffect(key1 = Unit) {
        // The user id is converted with toString, so the list view model always receives a String,
        // whatever the id's type.
        viewModel.setUserId(adDetails.adPosterData.userId.toString())
    }
    // This flow is used only for the total count in the heading. The items themselves come from
    // the paged flow on the next line.
    val serviceReviews by vipViewModel.serviceReviewsFlow().collectAsState()
    val pagedReviews = viewModel.pagedReviews.collectAsLazyPagingItems()
    val sortingStrategy by viewModel.sortingStrategyFlow.collectAsState()

    // Keyed on the append load state, so each new append error shows one snackbar. The snackbar is
    // launched in the remembered scope, so it keeps showing when the append state changes again.
    LaunchedEffect(key1 = pagedReviews.loadState.append) {
        if (pagedReviews.loadState.append is LoadState.Error) {
            scope.launch {
                scaffoldState.snackbarHostState.showSnackbar("Error loading reviews")
            }
        }
    }

    // The status bar and navigation bar insets are applied to the Scaffold itself, so the content
    // and the snackbar both stay clear of the system bars.
    Scaffold(
        modifier = Modifier.statusBarsPadding().navigationBarsPadding(),
        scaffoldState = scaffoldState,
        snackbarHost = { SnackbarHost(it) },
        backgroundColor = SurfaceColors.default
    ) { paddingValues ->
        Column(
            modifier = Modifier.padding(paddingValues).padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 0.dp)
        ) {
            // The tap calls refreshIfResumed on the NavController. The content description says
            // "Go back".
            IconButton(
                onClick = { navController.refreshIfResumed() },
                contentDescription = "Go back",
                icon = MeteorIcons.ArrowLeft,
                size = ComponentSize.Small
            )

            // Handle paging state
            when (pagedReviews.loadState.refresh) {
                is LoadState.Loading -> {
                    // Loading state
                    ServiceReviewListLoadingShimmer(
                        modifier = Modifier.padding(top = 24.dp).fillMaxWidth()
                    )
                }
                is LoadState.Error -> {
                    // Error state
                    val error = (pagedReviews.loadState.refresh as LoadState.Error).error
                    // The title is the error's localized message when it has one. The retry button
                    // calls retry on the paged items, which repeats the failed load. The link
                    // callback does nothing.
                    HtmlErrorPage(
                        imageVector = IllustrationDefaults.getCalculator(),
                        contentDescription = "Error",
                        title = error.localizedMessage ?: "Something went wrong",
                        description = "There was an error loading the screen.\nPlease check your internet and try again",
                        buttonLabel = "Reload",
                        onCtaClick = { pagedReviews.retry() }, // Retry
                        onLinkClick = {},
                        buttonIcon = MeteorIcons.ButtonRefreshArrow
                    )
                }
                else -> {
                    // The count falls back to 0 when the review data is null, so the heading reads
                    // "(0)" until data arrives. The count is not derived from
                    // pagedReviews.itemCount.
                    val count = serviceReviews.data?.numberOfReviews ?: 0
                    // Header with reviews count and sorting dropdown
                    ServiceReviewListHeading(
                        modifier = Modifier.padding(vertical = 24.dp).fillMaxWidth(),
                        count = count,
                        currentSorting = sortingStrategy.valueForDisplay
                    ) { strategy ->
                        viewModel.setSortingStrategy(strategy)
                    }

                    // The heading and this list are shown only when the refresh state is neither
                    // Loading nor Error, which in practice means NotLoading. While a refresh is
                    // loading, the shimmer replaces both.
                    LazyColumn(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Reading pagedReviews[index] signals to Paging that the item was
                        // accessed. Scrolling near the end therefore triggers the next page load.
                        items(pagedReviews.itemCount) { index ->
                            val review = pagedReviews[index]
                            // A null item is a placeholder that has not loaded yet. It draws
                            // nothing and takes no height, apart from the 8dp spacing around it.
                            if (review != null) {
                                // Each card is capped at 300dp tall and clipped to 8dp rounded
                                // corners. In the click handler the review is stored on
                                // VipViewModel before navigate runs, so it is already set when the
                                // route is pushed.
                                ServiceReviewCardComponent(
                                    modifier = Modifier.fillMaxWidth().heightIn(max = 300.dp)
                                        .clip(RoundedCornerShape(8.dp))
                                        .border(0.dp, SurfaceColors.cardBackground, RoundedCornerShape(8.dp))
                                        .background(SurfaceColors.cardBackground),
                                    data = review,
                                    onExpandReviewClicked = {
                                        vipViewModel.setUserReviewData(review)
                                        navController.navigate("ServiceReviewSummaryScreen")
                                    },
                                    componentData = ExpandOption.ReviewList
                                )
                            }
                        }
                        // This block adds at most one trailing item, a shimmer, and only while the
                        // next page is loading.
                        when (pagedReviews.loadState.append) {
                            is LoadState.Loading -> {
                                item {
                                    ServiceReviewListLoadingShimmer(
                                        modifier = Modifier.fillMaxWidth()
                                    )
                                }
                            }
                            is LoadState.Error -> {
                                // Shown as a snackbar by the LaunchedEffect keyed on the append load state
                            }
                            else -> {}
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shows the "Reviews" title with the total count in parentheses, with the sorting selector below
 * it. It forwards any chosen strategy unchanged to the caller.
 */
@Composable
fun ServiceReviewListHeading(
    modifier: Modifier,
    count: Int,
    currentSorting: String,
    onSortingStrategySelected: (ServiceReviewSortingStrategy) -> Unit
){
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp,Alignment.Start),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "Reviews",
                style = TitleStyles.boldTitleSmall()
            )
            // The count is shown as it is given. For example, 12 renders as "(12)" in the
            // secondary copy colour.
            Text(
                text = "($count)",
                style = SubheadlineTextStyles.regular().copy(
                    color = CopyColors.DefaultCopySecondaryColor
                )
            )
        }

        // The heading passes the strategy's display string, not the strategy itself. The selector
        // can show it but cannot tell which entry is current.
        SortingSelector(currentSorting, onSortingStrategySelected)
    }
}

/**
 * Draws three grey rounded placeholder boxes, each 230dp tall with 8dp gaps, about 706dp in all.
 * The same placeholder is used for the first load and for loading more pages.
 */
@Composable
fun ServiceReviewListLoadingShimmer(modifier: Modifier) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        repeat(3) {
            Box(
                modifier = Modifier.fillMaxWidth().height(230.dp)
                    .background(SkeletonColors.skeleton, RoundedCornerShape(8.dp))
                    .shimmerAnimation()
                    .clip(RoundedCornerShape(8.dp))
            )
        }
    }
}

@Composable
fun SortingSelector(
    sortingStrategy: String,
    onSortingStrategySelected: (ServiceReviewSortingStrategy) -> Unit
) {
    // The open/closed flag is remembered per selector instance. It starts closed and drives both
    // the menu and the chevron direction.
    var sortMenuExpanded by remember { mutableStateOf(false) }
    // A dedicated interaction source with a null indication makes the clickable area open the menu
    // without a ripple.
    val interactionSource = remember { MutableInteractionSource() }

    // A tap anywhere in the Box, on the label or the chevron, only sets the flag to true. Closing
    // is handled by the menu's dismiss and item callbacks.
    Box(
        modifier = Modifier.clickable(interactionSource = interactionSource, indication = null) { sortMenuExpanded = true },

    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.Start),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = sortingStrategy,
                style = BodyTextStyles.normal().copy(color = CopyColors.defaultCopyColor),
            )
            // The chevron points up while the menu is open and down while it is closed.
            Icon(
                imageVector = if (sortMenuExpanded) MeteorIcons.ChevronUp else MeteorIcons.ChevronDown,
                contentDescription = "Icon chevron",
                modifier = Modifier.size(11.dp)
            )
            // The menu is declared inside the Row, so it is anchored to this selector's position.
            // Tapping outside calls onDismissRequest, which closes the menu without changing the
            // sort.
            DropdownMenu(
                expanded = sortMenuExpanded,
                onDismissRequest = { sortMenuExpanded = false },
            ) {
                // Options follow the enum's declaration order, and the current strategy is listed
                // too. Picking the strategy that is already active still calls the callback, then
                // the menu closes.
                ServiceReviewSortingStrategy.entries.forEach { strategy ->
                    DropdownMenuItem(onClick = {
                        onSortingStrategySelected(strategy)
                        sortMenuExpanded = false
                    }) {
                        Text(
                            text = strategy.valueForDisplay,
                            style = BodyTextStyles.bold()
                        )
                    }
                }
            }
        }
    }
}
