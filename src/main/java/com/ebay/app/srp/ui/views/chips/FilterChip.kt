/*
 * Renders one search filter chip and routes a tap on it by the chip's source type. Category and
 * location taps open a picker, add-filters calls the refine callback, ad type opens a dropdown,
 * and value filters open a ChipsValueUpdater. Applied or dismissible chips get a close icon that
 * resets their filter through SearchViewModel; attribute chips first look up their row in
 * RefineViewModel. The close icon, the dropdown and the updater's data-change callback each
 * refresh the paging items so the results reload.
 */
package com.ebay.app.srp.ui.views.chips

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Chip
import androidx.compose.material.ChipDefaults
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import feed.HomeFeedAdListItem
import com.ebay.app.srp.R
import com.ebay.app.srp.chips.models.SearchChip
import com.ebay.app.srp.ui.viewmodels.SearchViewModel
import com.drarotor.au.app.refinesearches.models.RefineSourceId
import com.drarotor.au.app.refinesearches.ui.viewmodels.RefineViewModel
import com.velderex.pickercategorylocation.ListType
import com.velderex.uicomponents.theme.ThemeColors
import refine.RefineChipRow

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun FilterChip(
    chip: SearchChip<*>,
    viewModel: SearchViewModel,
    refineViewModel: RefineViewModel,
    lazyPagingItems: LazyPagingItems<HomeFeedAdListItem>,
    openPicker: (ListType) -> Unit,
    onRefineClicked: () -> Unit,
) {

    // Drives the DropdownMenu's expanded flag; only the AD_TYPE tap sets it to true, and a menu
    // pick or dismiss sets it back to false.
    val expandAdTypeList = remember { mutableStateOf(false) }
    // The flag and chipClicked are set together in the tap handler, and the updater is drawn only
    // while the flag is true and a chip is recorded.
    val showChipUpdater = remember { mutableStateOf(false) }
    val chipClicked = remember { mutableStateOf<SearchChip<*>?>(null) }
    // Not remembered, so the list is rebuilt on each recomposition; index 0 ("Any") is the initial
    // selection, and picks are upper-cased before being sent, e.g. "Offered" becomes "OFFERED".
    val adTypesList = listOf("Any", "Offered", "Wanted")
    val adTypeSelected = remember { mutableStateOf(adTypesList[0]) }

    Chip(
        onClick = {
            when (chip.sourceId.type) {
                RefineSourceId.Type.CATEGORY -> {
                    openPicker(ListType.CATEGORY)
                }

                RefineSourceId.Type.LOCATION -> {
                    openPicker(ListType.LOCATION)
                }

                RefineSourceId.Type.ADD_FILTERS -> {
                    onRefineClicked()
                }

                // Only opens the menu; the ad type itself is applied by the dropdown items further
                // down.
                RefineSourceId.Type.AD_TYPE -> {
                    expandAdTypeList.value = true
                }

                // These types share one path: the chip is stored and the value updater is shown.
                // Types not listed fall through to the empty branch and do nothing.
                RefineSourceId.Type.MAX_DISTANCE,
                RefineSourceId.Type.PRICE,
                RefineSourceId.Type.SORT_TYPE,
                RefineSourceId.Type.REQUIRE_IMAGES,
                RefineSourceId.Type.ATTRIBUTE,
                    -> {
                    showChipUpdater.value = true
                    chipClicked.value = chip
                }

                else -> {}
            }
        },
        modifier = Modifier
            .padding(start = 12.dp),
        border = BorderStroke(ChipDefaults.OutlinedBorderSize, ThemeColors.Black.color),
        colors = ChipDefaults.chipColors(
            backgroundColor = ThemeColors.Black.color,
            contentColor = Color.Black
        ),
        leadingIcon = {
            if (chip.isMoreFilters) { // more... chip
                // This icon has no click handler of its own, so a tap falls through to the chip's
                // onClick.
                Icon(
                    painter = painterResource(R.drawable.ic_plus_chip),
                    contentDescription = "more filters",
                    tint = Color.Black,
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .size(18.dp)
                )
            } else if (chip.isApplied || chip.isDismissible) { // dismiss chip
                // Unlike the plus icon, this icon has its own clickable, which resets the chip's
                // filter rather than opening anything.
                Icon(
                    painter = painterResource(R.drawable.ic_close_chip),
                    contentDescription = "close",
                    tint = Color.Black,
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .size(18.dp)
                        .clickable {
                            when (chip.sourceId.type) {
                                // Each type resets to its own value: "0" for category and
                                // location, "ANY" for ad type, "Any" for distance and price, false
                                // for images. SORT_TYPE has no branch here but still reaches the
                                // refresh.
                                RefineSourceId.Type.CATEGORY -> viewModel.updateCategory("0")
                                RefineSourceId.Type.LOCATION -> viewModel.updateLocation("0")
                                RefineSourceId.Type.AD_TYPE -> viewModel.updateAdType("ANY")
                                RefineSourceId.Type.MAX_DISTANCE -> viewModel.updateMaxDistance("Any")
                                RefineSourceId.Type.PRICE -> viewModel.updatePrice("Any")
                                RefineSourceId.Type.REQUIRE_IMAGES -> viewModel.updateRequireImages(false)
                                RefineSourceId.Type.ATTRIBUTE -> {
                                    // Finds the refine row whose source id matches this chip's id.
                                    val chipRow =
                                        refineViewModel.refineRows.value.firstOrNull { (it as RefineChipRow).sourceId.id == chip.sourceId.id } as? RefineChipRow
                                    // If no row matches or the row's id is null, no update is
                                    // made, but the refresh below still runs.
                                    chipRow?.let { row ->
                                        row.sourceId.id?.let { id ->
                                            if (row.selectedValue.isNotEmpty()) {
                                                // A row with a selected value sends that value and
                                                // its id; otherwise only the id goes through
                                                // updateAttribute.
                                                viewModel.updateAttributeWithValue(
                                                    "",
                                                    "",
                                                    id,
                                                    row.selectedValue,
                                                    row.selectedValueId,
                                                )
                                            } else {
                                                viewModel.updateAttribute(
                                                    "",
                                                    id,
                                                )
                                            }
                                        }
                                    }
                                }

                                else -> {}
                            }
                            // Runs after every close-icon tap, whatever the chip type.
                            lazyPagingItems.refresh()
                        }
                )
            }
        },
        content = {
            if (chip.displayValue.isNullOrEmpty()) {
                // The label is the fallback when displayValue is null or empty; if the label is
                // also null, the chip shows no text.
                chip.label?.let { text -> Text(text = text, color = Color.Black) }
            } else {
                chip.displayValue?.let { text -> Text(text = text, color = Color.Black) }
            }
        }
    )

    if (showChipUpdater.value) {
        chipClicked.value?.let {
            // onDismiss hides the updater only when it receives true: true gives false (hidden),
            // while false or null keeps it shown.
            ChipsValueUpdater(
                it,
                viewModel,
                refineViewModel,
                false,
                onDismiss = { value -> showChipUpdater.value = value != true },
                onDataChange = { lazyPagingItems.refresh() }
            )
        }
    }

    // ad type list
    DropdownMenu(
        expanded = expandAdTypeList.value,
        onDismissRequest = { expandAdTypeList.value = false }
    ) {
        // Each item stores its pick, sends it upper-cased, closes the menu and refreshes the
        // results, e.g. "Wanted" becomes updateAdType("WANTED").
        adTypesList.forEachIndexed { index, adType ->
            DropdownMenuItem(
                onClick = {
                    adTypeSelected.value = adTypesList[index]
                    viewModel.updateAdType(adTypeSelected.value.uppercase())
                    expandAdTypeList.value = false
                    lazyPagingItems.refresh()
                }
            ) {
                Text(adType)
            }
        }
    }
}
