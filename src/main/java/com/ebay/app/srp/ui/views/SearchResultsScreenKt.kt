/*
 * Builds the search results screen: a paged list of ads whose source is rebuilt from the current
 * search parameters on every refresh, framed by category suggestions, filter chips, a save-search
 * reminder, a sticky partner ad and a refine button. Refreshes come from suggestion picks and from
 * a refresh counter flow on the view model. Helper functions turn result ads into summaries for
 * the details screen, open that screen, render per-category attribute lines and show a retry
 * dialog.
 */
package com.ebay.app.srp.ui.views

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHost
import androidx.compose.material.Text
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.compose.collectAsLazyPagingItems
import com.ebay.app.domain.vip.ui.views.NewVipActivity
import com.ebay.app.srp.api.SearchesSource
import com.ebay.app.srp.models.AdPicture
import com.ebay.app.srp.ui.viewmodels.SearchViewModel
import com.ebay.app.srp.ui.views.chips.ChipsRowContainer
import com.ebay.app.srp.utils.AdAttributesFormatter
import com.drarotor.au.app.refinesearches.models.SearchParameters
import com.drarotor.au.app.refinesearches.ui.viewmodels.RefineViewModel
import com.velderex.ads.AdPrice
import com.velderex.ads.AdSummary
import com.velderex.mad.core.MadAdLoader
import com.velderex.mad.models.PageType
import com.velderex.pickercategorylocation.ListType
import app.model.settings.AdPlacement
import theme.AppTypography
import app.theme.ThemeAccessors
import com.velderex.uicomponents.theme.ThemeColors
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent
import app.srp.banners.SaveSearchReminderBanner
import app.search.models.SearchAd

/**
 * Navigation, picker and save-search actions are not handled here; they go up through the
 * callbacks, with the current parameters read at click time.
 */
@Composable
fun SearchResultsScreen(
    viewModel: SearchViewModel,
    refineViewModel: RefineViewModel,
    onRefineClicked: (String) -> Unit,
    openPicker: (ListType) -> Unit,
    onSaveSearchClicked: (Context, SearchParameters) -> Unit
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val owner = LocalLifecycleOwner.current
    // Remembered once, so the wrapper never changes; each use reads its value at call time instead
    // of keeping a copy, which is how the pager factory and save-search callbacks see the
    // parameters of that moment.
    val searchParametersState by remember { mutableStateOf(viewModel.getSearchParametersStateViewValue()) }
    // Kept at screen level so a dismissal lasts across changes of search parameters while this
    // screen stays composed.
    var isSaveSearchReminderDismissed by remember { mutableStateOf(false) }
    val categorySuggestionsState by remember {
        mutableStateOf(viewModel.getCategorySuggestionsStateView())
    }
    // With pageSize 20 and the default prefetch distance of 20, maxSize must be at least 20 + 2 ×
    // 20 = 60; 1000 lets about 50 pages stay loaded before the oldest are dropped.
    val pager = remember {
        Pager(
            PagingConfig(
                pageSize = 20,
                enablePlaceholders = true,
                maxSize = 1000
            ),
        ) {
            // Called again on every refresh, so each new source takes the parameters as they are
            // at that refresh, not as they were at first composition.
            SearchesSource(
                viewModel = viewModel,
                refineViewModel = refineViewModel,
                searchParameters = searchParametersState.value
            )
        }
    }
    val lazyPagingItems = pager.flow.collectAsLazyPagingItems()

    // Each emission of the refresh counter reloads the list through a new source; collectLatest
    // drops the handling of an older emission once a newer one arrives.
    LaunchedEffect(owner) {
        coroutineScope.launch {
            viewModel.getRefreshCounterFlow()
                .collectLatest {
                    lazyPagingItems.refresh()
                }
        }
    }

    // Shows one toast per emitted count, so a count of 42 reads "42 results".
    LaunchedEffect(Unit) {
        viewModel.getAdsCountFlow()
            .collect { count ->
                Toast.makeText(context, "$count results", Toast.LENGTH_SHORT).show()
            }
    }

    Scaffold(
        modifier = Modifier
            .statusBarsPadding()
            .navigationBarsPadding(),
        topBar = {
            Column {
                // The row is left out when there are no suggestions. On a pick, the category is
                // set first so the parameters copied into the refine view model already hold it,
                // then the choice is tracked and the list refreshed.
                if (categorySuggestionsState.value.isNotEmpty()) {
                    SuggestedCategoriesRowContainer(categorySuggestionsState.value) { categoryId, categoryName ->
                        viewModel.setCategory(categoryId)
                        refineViewModel.setSearchParameters(viewModel.getSearchParameters())
                        viewModel.trackResultsSearchList(categoryId, categoryName)
                        lazyPagingItems.refresh()
                    }
                }
                ChipsRowContainer(
                    searchParametersState,
                    refineViewModel,
                    viewModel,
                    lazyPagingItems,
                    { openPicker(it) },
                    { onRefineClicked("AddFiltersRefineChip") },
                    { onSaveSearchClicked(context, searchParametersState.value) }
                )
                // Recomputed by the effect below each time getSearchParameters() returns a value
                // unequal to the one from the previous composition.
                var showSaveSearchReminder by remember { mutableStateOf(false) }
                LaunchedEffect(viewModel.getSearchParameters()) {
                    showSaveSearchReminder = viewModel.showSaveSearchReminderIfNeeded(context)
                }
                // The reminder stays hidden once the user has dismissed it on this screen
                if (lazyPagingItems.itemCount > 0 && !isSaveSearchReminderDismissed && showSaveSearchReminder) {
                    SaveSearchReminderBanner(
                        {
                            // Setting the screen-level flag hides the banner at once, whatever the
                            // view model does with the dismissal.
                            isSaveSearchReminderDismissed = true
                            viewModel.dismissSaveSearchReminder(context)
                        },
                        { onSaveSearchClicked(context, searchParametersState.value) }
                    )
                }
            }
        },
        bottomBar = {
            // No bottom ad while the first page of an empty result list is still loading
            if (lazyPagingItems.itemCount != 0 || lazyPagingItems.loadState.refresh !is LoadState.Loading) {
                PartnershipBottomAdScreen(searchParametersState.value)
            }
        },
        snackbarHost = { SnackbarHost(it) },
        floatingActionButton = {
            FloatingActionButton(
                onClick = { onRefineClicked("FloatingActionButton") },
                backgroundColor = ThemeColors.brand.primary
            ) {
                Text("FloatingActionButton")
            }
        },
    ) {
        Column(
            modifier = Modifier.padding(it),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val searchParams = searchParametersState.value

            // Shares this lazyPagingItems instance with the chip row, so a refresh started from
            // either place shows in both.
            SrpScrollableColumn(
                viewModel =viewModel,
                searchParameters = searchParams,
                lazyPagingItems = lazyPagingItems,
                onSaveSearchClicked = {
                    onSaveSearchClicked(context, searchParametersState.value)
                }
            )
        }
    }

}

/**
 * The ad view is created once, on first composition, with the category and keyword of that moment;
 * later parameter changes do not rebuild it while it stays composed. Because the bottom bar drops
 * this composable during an empty first load, coming back afterwards creates a new view.
 */
@Composable
fun PartnershipBottomAdScreen(searchParameters: SearchParameters) {
    val madSdk = KoinJavaComponent.get<MadAdLoader>(MadAdLoader::class.java)
    var topAdView by remember {
        mutableStateOf<View?>(null)
    }
    LaunchedEffect(Unit) {
        topAdView = madSdk.createViewWithoutDetails(
            PageType.PAGE_ATTR_SRP_S.toString(),
            AdPlacement.SrpStickyPlacement,
            searchParameters.categoryId,
            searchParameters.keyword,
                PartnershipAdListener()
        )
    }

    // Until the loader returns a view nothing is drawn, so the bar takes no space; after that the
    // slot is at least 50 dp tall including its 5 dp vertical padding, and the background fills
    // only the area inside that padding.
    topAdView?.let { it ->
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 50.dp)
                .padding(vertical = 5.dp)
                .background(ThemeAccessors.contentColors.background),

            contentAlignment = Alignment.Center
        ) {
            AndroidView(factory = { context ->
                // The same ad view is reused, so detach it from any previous parent first
                if (it.parent != null) {
                    (it.parent as ViewGroup).removeView(it)
                    it.rootView.requestLayout()
                }
                return@AndroidView it
            })
        }
    }
}

/**
 * Each ad becomes one summary, in the same order. The picture is the first NORMAL-size entry of
 * the first picture group, or null when there are no pictures or none of that size; a missing id
 * becomes "0", and a missing price gives the amount text "null" because toString runs on a null
 * value.
 */
fun toAdSummaries(itemsList: List<SearchAd>): Array<AdSummary> =
    itemsList.map { ad ->
        val pictureUrl = if (!ad.pictures.isNullOrEmpty()) {
            ad.pictures[0].firstOrNull { it.size == AdPicture.PictureSize.NORMAL }?.pictureUrl
        } else {
            null
        }
        AdSummary(
            ad.id ?: "0",
            ad.title,
            pictureUrl,
            AdPrice(ad.price?.amount.toString(), ad.price?.priceType),
            null
        )
    }.toTypedArray()

/**
 * The details screen gets the tapped ad's id and image flag in a bundle under "args", plus
 * summaries of the whole list passed in and the view model's hybrid search result.
 */
fun openAdDetails(
    context: Context,
    viewModel: SearchViewModel,
    adId: String,
    categoryId: String,
    noImagesAd: Boolean,
    itemsList: List<SearchAd>
) {
    val intent = Intent(context, NewVipActivity::class.java)
    val bundle = Bundle()
    bundle.putString("adId", adId)
    bundle.putBoolean("noImagesAd", noImagesAd)
    intent.putExtra("args", bundle)
    intent.putExtra("simpleAds", toAdSummaries(itemsList))
    intent.putExtra("hybridSearchResult", viewModel.getHybridSearchResult())
    context.startActivity(intent)
}

/**
 * Renders nothing when the ad has no attributes; otherwise one line with the car summary from the
 * formatter.
 */
@Composable
fun CarsAttributesInfo(ad: SearchAd) {
    if (ad.attributes != null) {
        Text(
            AdAttributesFormatter.getCarSummary(ad.attributes),
            modifier = Modifier.padding(top = 0.dp),
            style = AppTypography.body1
        )
    }
}

/**
 * Starts visible; either button hides it, and Retry calls onClickRetry after hiding it. The empty
 * dismiss handler keeps it open on back press or an outside tap. The flag is not keyed to the
 * message, so once hidden the dialog stays hidden while this call site remains composed.
 */
@Composable
fun ErrorDialog(message: String, onClickRetry: () -> Unit) {
    val showDialog = remember { mutableStateOf(true) }
    if (showDialog.value) {
        AlertDialog(
            onDismissRequest = {},
            confirmButton = {
                Button(onClick = {
                    showDialog.value = false
                    onClickRetry()
                }) {
                    Text("Retry")
                }
            },
            dismissButton = {
                Button(onClick = { showDialog.value = false }) {
                    Text("Cancel")
                }
            },
            title = { Text("Error") },
            text = { Text(message) }
        )
    }
}

/**
 * One Text per highlight line from the formatter, each cut to a single line with an ellipsis and
 * indented 10 dp; nothing when attributes are null.
 */
@Composable
fun HighLightAttributes(ad: SearchAd) {
    if (ad.attributes != null) {
        for (attribute in AdAttributesFormatter.getHighlightLines(ad.attributes)) {
            Text(
                attribute,
                modifier = Modifier.padding(start = 10.dp, top = 0.dp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTypography.body1
            )
        }
    }
}

/**
 * Same shape as the car line, but shows the pet status text.
 */
@Composable
fun PetsAttributesInfo(ad: SearchAd) {
    if (ad.attributes != null) {
        Text(
            AdAttributesFormatter.getPetStatus(ad.attributes),
            modifier = Modifier.padding(top = 0.dp),
            style = AppTypography.body1
        )
    }
}

/**
 * Bed and bath summary, tagged subTileSRP so tests can find it; nothing is shown without
 * attributes.
 */
@Composable
fun PropertyAttributesInfo(ad: SearchAd) {
    if (ad.attributes != null) {
        Text(
            AdAttributesFormatter.getBedBathSummary(ad.attributes),
            modifier = Modifier
                .padding(top = 0.dp)
                .testTag("subTileSRP"),
            style = AppTypography.body1
        )
    }
}
