/*
 * Renders one search-refinement chip and routes its taps by the chip's source type: category and
 * location open an external picker, the add-filters chip calls back, the ad-type chip opens a
 * dropdown, and value-based types show a value editor. A close icon on selected or clearable chips
 * resets that chip's filter in the search view model. The close icon and the dropdown refresh the
 * paged results directly, and the value editor is handed a refresh callback. Remembered local
 * state links the tap handler to the editor and menu composed after the chip.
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import com.ebay.app.srp.R
import com.ebay.app.srp.ui.viewmodels.SearchViewModel
import com.drarotor.au.app.refinesearches.models.RefineSourceId
import com.drarotor.au.app.refinesearches.ui.viewmodels.RefineViewModel
import com.velderex.pickercategorylocation.ListType
import app.refine.RefineItem
import app.refinesearch.models.RefineRowData
import app.search.models.SearchAd
import app.theme.ThemeAccessors.iconColors as appColors
import java.util.Locale

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun FilterChip(
    chip: RefineItem<*>,
    viewModel: SearchViewModel,
    refineViewModel: RefineViewModel,
    lazyPagingItems: LazyPagingItems<SearchAd>,
    openPicker: (ListType) -> Unit,
    onRefineClicked: () -> Unit
) {
    // These flags survive recomposition, so a tap that sets one makes the matching editor or menu
    // appear on the next composition.
    var showAdTypeMenu by remember { mutableStateOf(false) }
    var showPicker by remember { mutableStateOf(false) }
    // Set only together with showPicker, so the editor composed below always receives the chip
    // that was tapped.
    var selectedChip by remember { mutableStateOf<RefineItem<*>?>(null) }
    // The list is rebuilt on each composition; its first entry, "Any", is the initial selection.
    val adTypes = listOf("Any", "Offered", "Wanted")
    var selectedAdType by remember { mutableStateOf(adTypes[0]) }

    Chip(
        onClick = {
            when (chip.sourceId.type) {
                RefineSourceId.Type.CATEGORY -> openPicker(ListType.CATEGORY)
                RefineSourceId.Type.LOCATION -> openPicker(ListType.LOCATION)
                RefineSourceId.Type.ADD_FILTERS -> onRefineClicked()
                // Only opens the dropdown composed after the chip; the search itself changes when
                // a menu item is picked.
                RefineSourceId.Type.AD_TYPE -> showAdTypeMenu = true
                RefineSourceId.Type.MAX_DISTANCE,
                RefineSourceId.Type.PRICE,
                RefineSourceId.Type.SORT_TYPE,
                RefineSourceId.Type.REQUIRE_IMAGES,
                RefineSourceId.Type.ATTRIBUTE -> {
                    // Both values are set in the same click, because the editor below is composed
                    // only when showPicker is true and selectedChip is non-null.
                    showPicker = true
                    selectedChip = chip
                }
                // Nationwide shipping chips have no tap action.
                RefineSourceId.Type.NATIONWIDE_SHIPPING -> Unit
            }
        },
        modifier = Modifier.padding(start = 12.dp),
        border = BorderStroke(ChipDefaults.OutlinedBorderSize, appColors.accent),
        colors = ChipDefaults.chipColors(backgroundColor = appColors.accent, contentColor = Color.White),
        leadingIcon = {
            if (chip.sourceId.type == RefineSourceId.Type.ADD_FILTERS) {
                Icon(
                    painterResource(R.drawable.ic_plus_chip),
                    "more filters",
                    Modifier.padding(start = 4.dp).size(18.dp),
                    tint = Color.White
                )
            } else if (chip.isSelected || chip.isClearable) {
                // The close icon resets this chip's filter and reloads the results
                Icon(
                    painterResource(R.drawable.ic_close_chip),
                    "close",
                    Modifier.padding(start = 4.dp).size(18.dp).clickable {
                        // Each type is reset to its own neutral value, passed as a string: "0" for
                        // category and location, "ANY" for ad type, "Any" for distance and price.
                        when (chip.sourceId.type) {
                            RefineSourceId.Type.CATEGORY -> viewModel.setCategory("0")
                            RefineSourceId.Type.LOCATION -> viewModel.setLocation("0")
                            RefineSourceId.Type.ADD_FILTERS,
                            RefineSourceId.Type.SORT_TYPE,
                            RefineSourceId.Type.NATIONWIDE_SHIPPING -> Unit
                            RefineSourceId.Type.AD_TYPE -> viewModel.setSearchType("ANY")
                            RefineSourceId.Type.MAX_DISTANCE -> viewModel.setDistance("Any")
                            RefineSourceId.Type.PRICE -> viewModel.setPriceType("Any")
                            RefineSourceId.Type.REQUIRE_IMAGES -> viewModel.setFilterFlag(false)
                            RefineSourceId.Type.ATTRIBUTE -> {
                                // Finds the refine row whose attribute name matches the chip's; if
                                // no row matches or the name is null, nothing is reset.
                                val row = refineViewModel.rowsState.value.firstOrNull {
                                    (it as RefineRowData).sourceId.attributeName == chip.sourceId.attributeName
                                } as? RefineRowData
                                if (row != null) {
                                    val name = row.sourceId.attributeName
                                    if (name != null) {
                                        // A row with a non-empty value is cleared through
                                        // updateLocationAttributes with that value and label. An
                                        // empty value goes through updateAttribute with an empty
                                        // string instead.
                                        if (row.value.length > 0) {
                                            viewModel.updateLocationAttributes("", "", name, row.value, row.label)
                                        } else {
                                            viewModel.updateAttribute("", name)
                                        }
                                    }
                                }
                            }
                        }
                        // Runs after every close tap, including the types that reset nothing.
                        lazyPagingItems.refresh()
                    },
                    tint = Color.White
                )
            }
        }
    ) {
        // The display value wins when it is non-empty; otherwise the label is shown, and if both
        // are null the chip has no text.
        val displayValue: CharSequence? = chip.displayValue
        if (!displayValue.isNullOrEmpty()) {
            chip.displayValue?.let {
                Text(it, color = Color.White)
            }
        } else {
            chip.label?.let {
                Text(it, color = Color.White)
            }
        }
    }

    // The editor reports completion through its boolean callback. When it passes true, showPicker
    // becomes false and the editor leaves the composition. Its second callback reloads the
    // results.
    if (showPicker) {
        selectedChip?.let { pickerChip ->
            ChipsValueUpdater(
                pickerChip,
                viewModel,
                refineViewModel,
                false,
                { showPicker = !it },
                { lazyPagingItems.refresh() }
            )
        }
    }

    // Dismissing the menu only hides it and leaves the search type unchanged.
    DropdownMenu(
        expanded = showAdTypeMenu,
        onDismissRequest = { showAdTypeMenu = false }
    ) {
        // A pick stores the entry and sends it upper-cased with the root locale, so "Offered"
        // becomes "OFFERED". Then the menu closes and the results reload.
        adTypes.forEachIndexed { index, adType ->
            DropdownMenuItem(onClick = {
                selectedAdType = adTypes[index]
                viewModel.setSearchType(selectedAdType.uppercase(Locale.ROOT))
                showAdTypeMenu = false
                lazyPagingItems.refresh()
            }) {
                Text(adType)
            }
        }
    }
}
