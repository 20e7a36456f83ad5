/*
 * Draws the area above the search results in one of two layouts, picked by whether the paging
 * items hold any results. With results, it shows a horizontally scrolling row with a save-search
 * chip followed by filter chips, plus an optional nationwide shipping banner. With no results, ads
 * enabled and no refresh under way, it shows a panel with top and bottom ads, a no-matches
 * message, the removable filter chips and a clear-all action. The chip list is rebuilt on every
 * composition from the current search parameters and refine metadata, and both the banner and
 * clear-all reload results by calling `refresh()` on the shared paging items.
 */
package com.ebay.app.srp.ui.views.chips

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import app.model.settings.AdPlacement
import app.srp.banners.NationwideShippingBanner
import app.refinesearch.chips.RefineChipBuilder
import app.search.models.SearchAd
import app.theme.TextStyleGroupA
import app.theme.TextStyleGroupH
import app.theme.ThemeAccessors
import com.ebay.app.srp.R
import com.ebay.app.srp.ui.viewmodels.SearchViewModel
import com.drarotor.au.app.refinesearches.models.RefineSourceId
import com.drarotor.au.app.refinesearches.models.SearchMetadata
import com.drarotor.au.app.refinesearches.models.SearchParameters
import com.drarotor.au.app.refinesearches.ui.viewmodels.RefineViewModel
import com.velderex.mad.core.MadAdView
import com.velderex.mad.models.PageType
import com.velderex.pickercategorylocation.ListType
import java.util.Locale

/**
 * Composable for Chips row container.
 */
@Composable
fun ChipsRowContainer(
    searchParameters: MutableState<SearchParameters>,
    refineViewModel: RefineViewModel,
    viewModel: SearchViewModel,
    lazyPagingItems: LazyPagingItems<SearchAd>,
    openPicker: (listType: ListType) -> Unit,
    onRefineClicked: () -> Unit,
    onSaveSearchClicked: () -> Unit
) {
    // The context is used only to construct the chip builder below.
    val context = LocalContext.current

    // The scroll state is remembered so the row keeps its horizontal position across
    // recompositions; it is used only by the results row.
    val scrollState = rememberScrollState()

    // `remember` keeps the holder object from the first composition, so a later change of
    // `metadataState` on the view model is not picked up, while its `.value` is read again on
    // every composition.
    val searchMetadataState by remember { mutableStateOf(refineViewModel.metadataState) }
    // The same capture rule applies here: the ads-enabled holder is taken once, and its `.value`
    // is checked on each composition to decide whether the no-matches panel can appear.
    val adsEnabledState by remember { mutableStateOf(viewModel.getAdsEnabledStateView()) }

    // Chips are not remembered, so a new builder and a new list are made on every recomposition,
    // always from the latest parameters and metadata.
    val chips = RefineChipBuilder(context).buildChips(
        searchParameters.value,
        searchMetadataState.value
    )

    // With paging results, show the scrolling chip row. With none, ads enabled and no refresh in
    // progress, show the no-matches panel. Otherwise draw nothing. An item count of zero includes
    // the time before the first page has loaded.
    if (lazyPagingItems.itemCount > 0) {
        // only when the paging has results, show the refine filter chips
        Row(
            modifier = Modifier
                .padding(start = 12.dp, top = 3.dp, end = 0.dp, bottom = 0.dp)
                .horizontalScroll(scrollState)
                .testTag("srpChipsRow"),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The save-search chip is placed first, ahead of every filter chip, and it comes first
            // in both layouts.
            SaveSearchChip(
                viewModel = viewModel,
                onSaveSearchClicked = onSaveSearchClicked
            )
            // Every built chip is shown here, including the add-filters chip that the no-matches
            // panel leaves out.
            chips.forEach { result ->
                FilterChip(
                    chip = result,
                    viewModel = viewModel,
                    refineViewModel = refineViewModel,
                    lazyPagingItems = lazyPagingItems,
                    openPicker = openPicker,
                    onRefineClicked = onRefineClicked
                )
            }
        }
        // The banner appears only when the refine view model reports that nationwide shipping is
        // available.
        if (refineViewModel.nationwideShippingAvailable) {
            // The banner's starting toggle is read from the current histogram parameters, and its
            // refresh callback reloads the same paging items shown in the results.
            val saveSearchState = searchParameters.value
            NationwideShippingBanner(
                initialToggeStatus = saveSearchState.searchHistogramParameters.includeNationwideShipping,
                viewModel = viewModel,
                onRefresh = { lazyPagingItems.refresh() }
            )
        }
        // This spacer exists only in the results layout and separates the chips and banner from
        // the list below.
        Spacer(modifier = Modifier.height(12.dp))
    } else if (adsEnabledState.value && lazyPagingItems.loadState.refresh !is LoadState.Loading) {
        // No paging results: show the ads and the no-matches panel with the removable filters

        Column(
            modifier = Modifier.padding(start = 12.dp, end = 12.dp, bottom = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SaveSearchChip(
                viewModel = viewModel,
                onSaveSearchClicked = onSaveSearchClicked
            )
            // The banner condition and arguments are the same as in the results layout, so the
            // toggle stays reachable when nothing matches.
            if (refineViewModel.nationwideShippingAvailable) {
                val saveSearchState = searchParameters.value
                NationwideShippingBanner(
                    initialToggeStatus = saveSearchState.searchHistogramParameters.includeNationwideShipping,
                    viewModel = viewModel,
                    onRefresh = { lazyPagingItems.refresh() }
                )
            }

            // One page type serves both ads; the top and bottom ad calls differ only in their
            // placement.
            val pageType = PageType.PAGE_ATTR_ZSRP_S
            // The top ad receives the category id and histogram label so it can match the current
            // search.
            MadAdView(
                pageType.toString(),
                AdPlacement.ZSrpsTopPlacement,
                searchParameters.value.categoryId,
                searchParameters.value.histogramLabel
            )

            Spacer(
                modifier = Modifier.height(12.dp)
            )

            // A non-empty label selects the message that inserts the label, while an empty label
            // falls back to the generic filters message.
            if (searchParameters.value.histogramLabel.isNotEmpty()) {
                Text(
                    text = stringResource(
                        id = R.string.no_exact_matches,
                        searchParameters.value.histogramLabel
                    ),
                    modifier = Modifier.padding(start = 12.dp),
                    style = TextStyleGroupA.textStyleA
                )
            } else {
                Text(
                    text = stringResource(id = R.string.no_matches_for_filters),
                    modifier = Modifier.padding(start = 12.dp),
                    style = TextStyleGroupA.textStyleA
                )
            }

            // The elevated card groups the filter suggestions with the clear-all action.
            Surface(
                modifier = Modifier
                    .padding(top = 12.dp)
                    .background(ThemeAccessors.iconColors.surfaceBackground),
                shape = MaterialTheme.shapes.medium,
                elevation = 5.dp
            ) {
                // The order of modifiers matters here: the content is clipped first, then the
                // border is drawn, and the padding after the border insets the content inside it.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(2.dp))
                        .border(
                            BorderStroke(
                                width = 2.dp,
                                brush = SolidColor(ThemeAccessors.iconColors.accent)
                            )
                        )
                        .padding(12.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = stringResource(id = R.string.try_removing_filters),
                        style = TextStyleGroupH.textStyleA
                    )
                    // Chips wrap onto new lines in this layout, unlike the single scrolling row
                    // used when results exist.
                    FlowRow(
                        modifier = Modifier.padding(top = 12.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        chips.forEach {
                            // The add-filters chip is skipped here, so the panel lists only
                            // filters that the user can remove.
                            if (it.sourceId.type != RefineSourceId.Type.ADD_FILTERS) {
                                FilterChip(
                                    chip = it,
                                    viewModel = viewModel,
                                    refineViewModel = refineViewModel,
                                    lazyPagingItems = lazyPagingItems,
                                    openPicker = openPicker,
                                    onRefineClicked = onRefineClicked
                                )
                            }
                        }
                    }
                    // `Locale.ROOT` makes the uppercasing independent of the device locale, for
                    // example keeping a Turkish locale from changing how 'i' is capitalised.
                    Text(
                        text = stringResource(id = R.string.clear_all_filters)
                            .uppercase(Locale.ROOT),
                        modifier = Modifier
                            .padding(top = 6.dp)
                            .align(Alignment.End)
                            .clickable {
                                // The search is reset before `refresh()` is called on the paging items,
                                // so that call follows the reset rather than the old parameters.
                                viewModel.resetSearchToDefaults()
                                lazyPagingItems.refresh()
                            },
                        color = ThemeAccessors.elevationScheme.accent,
                        style = TextStyleGroupA.textStyleB
                    )
                }
            }
            // Spacing!
            Spacer(modifier = Modifier.padding(top = 12.dp))
            // The bottom ad repeats the top ad's arguments apart from its placement, closing the
            // no-matches panel.
            MadAdView(
                pageType.toString(),
                AdPlacement.ZSrpsBottomPlacement,
                searchParameters.value.categoryId,
                searchParameters.value.histogramLabel
            )
        }
    }
}
