/*
 * Renders the strip of filter chips shown with search results, or a no-matches panel when the
 * paged result list is empty. The chip list is built from the current search parameters and search
 * metadata. The same list feeds either a horizontally scrolling row or a wrapping FlowRow inside a
 * card. The item count picks the branch, and the empty branch also needs the no-results flag from
 * SearchViewModel. Both branches show the save-search chip, plus the nationwide shipping banner
 * when RefineViewModel enables it. The empty branch adds an ad before and after the filters card,
 * and a clear-all link.
 */
package com.ebay.app.srp.ui.views.chips

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import listings.SrpItem
import com.ebay.app.srp.R
import com.ebay.app.srp.chips.ChipsFactory
import com.ebay.app.srp.ui.viewmodels.SearchViewModel
import com.ebay.app.srp.ui.views.banners.NationwideShippingBanner
import com.drarotor.au.app.refinesearches.models.RefineSourceId
import com.drarotor.au.app.refinesearches.models.SearchParameters
import com.drarotor.au.app.refinesearches.ui.viewmodels.RefineViewModel
import com.velderex.mad.core.MadAdView
import com.velderex.mad.models.PageType
import com.velderex.pickercategorylocation.ListType
import com.velderex.uicomponents.theme.ThemeColors
import com.velderex.uicomponents.theme.TextDefaults
import com.velderex.uicomponents.theme.TextStyles
import ads.HomeFeedLibertyAdItem

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ChipsRowContainer(
    searchParameters: MutableState<SearchParameters>,
    refineViewModel: RefineViewModel,
    viewModel: SearchViewModel,
    lazyPagingItems: LazyPagingItems<SrpItem>,
    openPicker: (type: ListType) -> Unit,
    onRefineClicked: () -> Unit,
    onSaveSearchClicked: () -> Unit
) {
    val context = LocalContext.current
    val scrollState = rememberScrollState()
    // remember keeps the object that searchMetadataState() returned on first composition, wrapped
    // in a new mutable state. Reading searchMetadata.value.value reaches through that wrapper to
    // the inner value the chips are built from.
    val searchMetadata = remember { mutableStateOf(refineViewModel.searchMetadataState()) }
    // Built the same way as searchMetadata; showChips.value.value is read below as the flag that
    // lets the empty-results layout render at all.
    val showChips = remember { mutableStateOf(viewModel.noResultsVisibleState()) }
    // Neither the factory nor its output is remembered, so the chip list is rebuilt on every
    // recomposition. The one list is shared by the scrolling row and by the FlowRow in the
    // empty-results card.
    val chips = ChipsFactory(context).createChips(searchParameters.value, searchMetadata.value.value)

    // Any loaded item (count of 1 or more) selects the compact row layout. A count of 0 selects
    // the empty-results branch, which renders nothing unless showChips holds true.
    if (lazyPagingItems.itemCount > 0) {

        Row(
            modifier = Modifier
                .padding(start = 12.dp, top = 3.dp)
                .horizontalScroll(scrollState)
        ) {
            // Placed before the forEach, so the save-search chip is the first entry in the
            // scrolling row, ahead of every generated chip.
            SaveSearchChip(viewModel = viewModel, onSaveSearchClicked = onSaveSearchClicked)
            // chips
            chips.forEach { chip ->
                FilterChip(
                    chip = chip,
                    viewModel = viewModel,
                    refineViewModel = refineViewModel,
                    lazyPagingItems = lazyPagingItems,
                    openPicker = openPicker,
                    onRefineClicked = onRefineClicked
                )
            }
        }

        // Shown under the chip row only when the view model enables it. Its value comes from the
        // refine state, and its onRefresh callback calls j() on the paging items.
        if (refineViewModel.isNationwideShippingBannerEnabled()) {
            NationwideShippingBanner(
                value = refineViewModel.refineState().isNationwideShipping(),
                viewModel = viewModel,
                onRefresh = {
                    lazyPagingItems.j()
                }
            )
        }
        // A width-only spacer emitted in the caller's layout after the row and banner, not inside
        // the Row itself.
        Spacer(modifier = Modifier.width(12.dp))
    } else {
        if (showChips.value.value) {
            // One page type is shared by both ads in this branch, passed as its string form.
            val pageType = PageType.PAGE_ATTR_ZSRP_S

            Column(
                modifier = Modifier.padding(
                    start = 12.dp,
                    top = 0.dp,
                    end = 12.dp,
                    bottom = 12.dp
                )
            )
            {
                // In the empty layout the save-search chip sits at the top of the column, above
                // the banner, the first ad and the message text.
                SaveSearchChip(viewModel = viewModel, onSaveSearchClicked = onSaveSearchClicked)

                if (refineViewModel.isNationwideShippingBannerEnabled()) {
                    NationwideShippingBanner(
                        value = refineViewModel.refineState().isNationwideShipping(),
                        viewModel = viewModel,
                        onRefresh = {
                            lazyPagingItems.j()
                        }
                    )
                }

                // first ad before the filters card
                MadAdView(
                    pageType = pageType.toString(),
                    afsDependency = HomeFeedLibertyAdItem.AfsNativeDependency,
                    colspanPosition = searchParameters.value.categoryId,
                    searchDescription = searchParameters.value.keyword
                )

                Spacer(modifier = Modifier.width(12.dp))

                // The keyword picks the message. For example, keyword "bike" formats
                // no_exact_matches with "bike", while an empty keyword falls back to
                // no_matches_for_filters, which takes no argument.
                if (searchParameters.value.keyword.isNotEmpty()) {
                    Text(
                        text = stringResource(id = R.string.no_exact_matches, searchParameters.value.keyword),
                        style = TextStyles.bodyStyle(),
                        modifier = Modifier.padding(start = 12.dp)
                    )
                } else {
                    Text(
                        text = stringResource(id = R.string.no_matches_for_filters),
                        style = TextStyles.bodyStyle(),
                        modifier = Modifier.padding(start = 12.dp)
                    )
                }
                // The card's background and the inner column's border both read surfaceColors(),
                // from background() and foreground() respectively.
                Card(
                    modifier = Modifier
                        .padding(top = 12.dp)
                        .background(ThemeColors.surfaceColors().background()),
                    shape = MaterialTheme.shapes.medium,
                    elevation = 5.dp
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(2.dp))
                            .border(
                                width = 2.dp,
                                color = ThemeColors.surfaceColors().foreground()
                            )
                            .padding(12.dp)
                    ) {
                        Text(
                            text = stringResource(id = R.string.try_removing_filters), style = TextDefaults.titleStyle()
                        )

                        // With maxItemsInEachRow set to Int.MAX_VALUE, row breaks depend only on
                        // available width: a chip that does not fit moves to the next line.
                        FlowRow(
                            modifier = Modifier.padding(top = 12.dp),
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            maxItemsInEachRow = Int.MAX_VALUE
                        ) {
                            chips.forEach { chip ->
                                if (chip.refineSourceId.type != RefineSourceId.Type.ADD_FILTERS) {
                                    FilterChip(
                                        chip = chip,
                                        viewModel = viewModel,
                                        refineViewModel = refineViewModel,
                                        lazyPagingItems = lazyPagingItems,
                                        openPicker = openPicker,
                                        onRefineClicked = onRefineClicked
                                    )
                                }
                            }
                        }

                        Text(
                            text = stringResource(id = R.string.clear_all_filters).uppercase(),
                            style = TextStyles.linkStyle(),
                            color = ThemeColors.accentColors().foreground(),
                            modifier = Modifier
                                .padding(top = 6.dp)
                                .align(Alignment.End)
                                .clickable {
                                    // clearAll runs on the view model before j() is called on the
                                    // paging items, in that order, within one click.
                                    viewModel.clearAll()
                                    lazyPagingItems.j()
                                }
                        )
                    }
                }
                // second ad after the filters card
                Spacer(modifier = Modifier.padding(top = 12.dp))

                // Same page type, category and keyword as the first ad. Only the afs dependency
                // differs: HomeFeedAdListItem here versus AfsNativeDependency above the card.
                MadAdView(
                    pageType = pageType.toString(),
                    afsDependency = HomeFeedLibertyAdItem.HomeFeedAdListItem,
                    colspanPosition = searchParameters.value.categoryId,
                    searchDescription = searchParameters.value.keyword
                )
            }
        }
    }
}
