/*
 * Shows the editor for one search filter chip, chosen by the chip's source type: a distance
 * slider, a price editor, an images checkbox, or one of several attribute editors. Options come
 * from the first matching row in refineViewModel.rowsState. Current values come from the chip
 * itself or from the search parameters held by viewModel. Edits go through SearchViewModel
 * setters, and for attributes the parameters that viewModel returns are handed to
 * refineViewModel.setSearchParameters. The caller owns visibility: isDialogDismissed suppresses
 * the dialogs, onDismiss(true) asks to close, and onRefresh is called after an edit has been
 * written.
 */
package com.ebay.app.srp.ui.views.chips

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.ebay.app.srp.ui.viewmodels.SearchViewModel
import com.drarotor.au.app.refinesearches.R
import com.drarotor.au.app.refinesearches.models.AttributeType
import com.drarotor.au.app.refinesearches.models.RefineSourceId
import com.drarotor.au.app.refinesearches.ui.viewmodels.RefineViewModel
import com.drarotor.au.app.refinesearches.ui.views.getValueOrDefault
import com.drarotor.au.app.refinesearches.ui.views.items.PriceItem
import com.drarotor.au.app.refinesearches.ui.views.items.SearchableList
import com.drarotor.au.app.refinesearches.ui.views.items.SliderItem
import com.velderex.uicomponents.R as UiComponentsR
import app.refine.PriceSpec2
import app.refine.RefineItem
import app.refinesearch.models.RefineRowData
import theme.AppTypography
import app.theme.GumtreeTheme
import app.theme.ThemeAccessors.iconColors as appColors

/**
 * Draws nothing itself for several chip types. Every edit is written before onRefresh is called,
 * so the refresh sees the new value. Closing is always signalled as onDismiss(true), except in the
 * multilevel list, which forwards whatever flag its dialog passes.
 */
@Composable
fun ChipsValueUpdater(
    chip: RefineItem<*>,
    viewModel: SearchViewModel,
    refineViewModel: RefineViewModel,
    isDialogDismissed: Boolean,
    onDismiss: (Boolean) -> Unit,
    onRefresh: () -> Unit
) {
    // Each branch reads its options and its current value independently. Adding a source type only
    // needs a new branch here.
    val type = chip.sourceId.type
    when (type) {
        RefineSourceId.Type.NATIONWIDE_SHIPPING -> { /* Not handled */ }
        RefineSourceId.Type.CATEGORY, RefineSourceId.Type.LOCATION -> { /* Not handled */ }
        // The whole dialog is skipped while the caller reports it dismissed. Recomposing with
        // isDialogDismissed false shows it again.
        RefineSourceId.Type.MAX_DISTANCE -> {
            if (!isDialogDismissed) {
                Dialog(
                    onDismissRequest = { onDismiss(true) }
                ) {
                    // The safe cast and the null-safe calls below make a missing or
                    // non-RefineRowData distance row produce an empty option list. An empty list
                    // leaves the dialog with no content.
                    val rowSource = (refineViewModel.rowsState.value.firstOrNull {
                        it.sourceId.type == RefineSourceId.Type.MAX_DISTANCE
                    } as? RefineRowData)
                    // Options with a null textValue are dropped. This means the slider positions
                    // line up with the non-null text values only.
                    val distanceOptions = rowSource?.getSupportedValues()?.mapNotNull { it.textValue } ?: emptyList()
                    val selectedDistance = chip.label
                    // The chip label is the currently selected distance. Without a label, nothing
                    // is drawn inside the dialog.
                    if (selectedDistance != null) {
                        if (distanceOptions.isNotEmpty()) {
                            GumtreeTheme {
                                Column(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .clip(RoundedCornerShape(4.dp))
                                        .background(Color.White)
                                        .padding(horizontal = 16.dp, vertical = 20.dp),
                                    verticalArrangement = Arrangement.Top,
                                    horizontalAlignment = Alignment.Start
                                ) {
                                    // The starting index is found by exact text match. For
                                    // example, with options ["5km", "10km", "20km"] and a chip
                                    // label of "10km", the index is 1. A label that is not among
                                    // the options gives indexOf's -1.
                                    SliderItem(
                                        rowSource?.label ?: "",
                                        distanceOptions,
                                        distanceOptions.indexOf(selectedDistance),
                                        { newDistance ->
                                            viewModel.setDistance(newDistance)
                                            // Refreshes on every slider change rather than on
                                            // Done. The dialog stays open while results update
                                            // underneath.
                                            onRefresh()
                                        }
                                    )
                                    // "Done" action aligned to the end of the dialog
                                    Row {
                                        // The weighted spacer takes all free width, pushing the
                                        // Done text to the end of the row.
                                        Spacer(modifier = Modifier.weight(1f))
                                        Text(
                                            stringResource(UiComponentsR.string.done).uppercase(),
                                            modifier = Modifier
                                                .padding(top = 10.dp)
                                                .clickable { onDismiss(true) },
                                            color = appColors.accent,
                                            style = AppTypography.action
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Price values are written to viewModel as the user types. onRefresh only runs when one of
        // the Done actions closes the dialog.
        RefineSourceId.Type.PRICE -> {
            if (!isDialogDismissed) {
                Dialog(
                    onDismissRequest = { onDismiss(true) }
                ) {
                    // Expects rowsState to contain a PRICE row of type RefineRowData. Its
                    // supported values supply the price type choices.
                    val priceInfo = refineViewModel.rowsState.value.firstOrNull { it.sourceId.type == RefineSourceId.Type.PRICE } as RefineRowData
                    // Values without a localized label are left out. If none remain, the dialog
                    // opens with no content.
                    val priceTypes = ArrayList(priceInfo.getSupportedValues().mapNotNull { it.localizedLabel })
                    if (priceTypes.isNotEmpty()) {
                        GumtreeTheme {
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(180.dp)
                                    .clip(RoundedCornerShape(4.dp))
                                    .background(Color.White)
                                    .padding(horizontal = 16.dp, vertical = 20.dp)
                            ) {
                                // Reads the chip's current price settings. When the chip item is
                                // not a PriceSpec2, the type falls back to "Any" and both bounds
                                // to empty text.
                                val priceMetadata = chip.item as? PriceSpec2
                                // Converts the stored code to the display label so PriceItem can
                                // preselect it among priceTypes.
                                val priceType = priceTypeLabel(priceMetadata?.priceType)
                                val maxPrice = priceMetadata?.maxPrice?.toString() ?: ""
                                // Bounds are shown as text. A stored -1 turns into an empty field
                                // through the replace calls below: for example, min -1 and max 500
                                // display as "" and "500".
                                val minPrice = priceMetadata?.minPrice?.toString() ?: ""
                                PriceItem(
                                    priceInfo.label,
                                    priceTypes,
                                    priceType,
                                    minPrice.replace("-1", ""),
                                    maxPrice.replace("-1", ""),
                                    onUpdatePriceType = { newType ->
                                        viewModel.setPriceType(newType)
                                    },
                                    onUpdateMinPrice = { newMin ->
                                        viewModel.setMinPrice(newMin)
                                    },
                                    onUpdateMaxPrice = { newMax ->
                                        viewModel.setMaxPrice(newMax)
                                    },
                                    onDone = {
                                        onDismiss(true)
                                        onRefresh()
                                    }
                                )
                                // Inside the Column's fixed 180dp height, this weighted spacer
                                // pushes the Done row to the bottom.
                                Spacer(modifier = Modifier.weight(1f))
                                Row {
                                    Spacer(modifier = Modifier.weight(1f))
                                    // Dismisses and then refreshes, the same as PriceItem's own
                                    // onDone. Either path applies the edits already written
                                    // through the setters.
                                    Text(
                                        stringResource(UiComponentsR.string.done).uppercase(),
                                        modifier = Modifier.clickable {
                                            onDismiss(true)
                                            onRefresh()
                                        },
                                        color = appColors.accent,
                                        style = AppTypography.action
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        RefineSourceId.Type.SORT_TYPE -> { /* Not handled */ }
        RefineSourceId.Type.AD_TYPE -> { /* Not handled */ }
        // Applies the images flag on every toggle, not on close.
        RefineSourceId.Type.REQUIRE_IMAGES -> {
            if (!isDialogDismissed) {
                Dialog(
                    onDismissRequest = { onDismiss(true) }
                ) {
                    val chipLabel = chip.label
                    if (chipLabel != null) {
                        // Starts checked each time the dialog content enters composition. It is
                        // not read back from viewModel. The remembered state then keeps the user's
                        // toggles across recompositions.
                        val isCheckedState = remember { mutableStateOf(true) }
                        GumtreeTheme() {
                            ModernCheckbox(
                                checked = isCheckedState.value,
                                onCheckedChange = {
                                    isCheckedState.value = it
                                    // Applied and refreshed on each change, as the distance
                                    // slider is.
                                    viewModel.setFilterFlag(it)
                                    onRefresh()
                                },
                                label = chipLabel,
                                onDismiss = {
                                    onDismiss(true)
                                },
                            )
                        }
                    }
                }
            }
        }
        RefineSourceId.Type.ADD_FILTERS -> { /* Not handled */ }
        // Unlike the other branches, this one is not wrapped in a single dialog. Dropdown and
        // simple list editors render inline, while the multilevel and double-entry editors open
        // their own Dialog, gated by isDialogDismissed.
        RefineSourceId.Type.ATTRIBUTE -> {
            // Matches the chip to its row by attribute name, not by source type, so each attribute
            // chip finds its own row.
            val attributeChip = refineViewModel.rowsState.value.firstOrNull {
                (it as RefineRowData).sourceId.attributeName == chip.sourceId.attributeName
            } as RefineRowData?
            if (attributeChip != null) {
                val attributeName = attributeChip.sourceId.attributeName
                // The attribute name is the key passed to every update below. Without it, nothing
                // is drawn.
                if (attributeName != null) {
                    // These are display labels of the supported values, with missing ones skipped.
                    // They are what the dropdown and list show and send back.
                    val attributes = (attributeChip.getSupportedValues().mapNotNull { it.localizedLabel })
                    GumtreeTheme() {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(4.dp))
                                .background(Color.White)
                                .padding(horizontal = 16.dp, vertical = 20.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // TEXT_ENTRY draws nothing. Each of the other attribute types has its
                            // own editor below.
                            when (attributeChip.getAttributeType()) {
                                AttributeType.DROP_DOWN -> {
                                    if (attributes.isNotEmpty()) {
                                        // Starts expanded, so the menu opens as soon as this
                                        // branch is shown. Dismissing it only collapses the menu
                                        // and does not call onDismiss.
                                        val expanded = remember { mutableStateOf(true) }
                                        val selectedOption = remember { mutableStateOf(getValueOrDefault(attributeChip, "any")) }
                                        DropdownMenu(
                                            expanded = expanded.value,
                                            onDismissRequest = { expanded.value = false }
                                        ) {
                                            // Choosing an item updates the attribute and applies
                                            // the returned parameters. It then refreshes and
                                            // closes, in that order.
                                            attributes.forEach { item ->
                                                DropdownMenuItem(
                                                    onClick = {
                                                        selectedOption.value = item
                                                        expanded.value = false
                                                        refineViewModel.setSearchParameters(viewModel.updateAttribute(item, attributeName))
                                                        onRefresh()
                                                        onDismiss(true)
                                                    }
                                                ) {
                                                    Text(text = item)
                                                }
                                            }
                                        }
                                    }
                                }
                                // The list preselects the current value, or the localized "any"
                                // string when none is set.
                                AttributeType.SIMPLE_LIST -> {
                                    if (attributes.isNotEmpty()) {
                                        SearchableList(
                                            attributeChip.label,
                                            attributes,
                                            getValueOrDefault(attributeChip, stringResource(R.string.any)),
                                            {
                                                // Applies and refreshes on each pick without
                                                // dismissing. Closing is left to the caller.
                                                refineViewModel.setSearchParameters(viewModel.updateAttribute(it, attributeName))
                                                onRefresh()
                                            }
                                        )
                                    }
                                }
                                // Shows a two-level picker. Choosing a child reports both the
                                // parent and the child value.
                                AttributeType.MULTILEVEL_LIST -> {
                                    if (!isDialogDismissed) {
                                        Dialog(
                                            onDismissRequest = { onDismiss(true) }
                                        ) {
                                            // The chip's current value and dependent value are
                                            // read once per composition. The previous dependent
                                            // value is passed along with each new selection.
                                            val multilevelItems = attributeChip.getMultiLevelItems()
                                            val selectedValue = attributeChip.value
                                            val selectedDependant = attributeChip.dependentValue
                                            if (multilevelItems.isNotEmpty()) {
                                                // Without a selected value, preselect the item matching the default label
                                                val foundDefault = getValueOrDefault(attributeChip, stringResource(R.string.any))
                                                // An empty value means nothing is selected. In that
                                                // case the default label is matched
                                                // case-insensitively. For example, a default of
                                                // "Any" matches an item named "any" at index 0. With
                                                // no such item, indexOf(null) gives -1.
                                                val position = if (selectedValue.length == 0) {
                                                    multilevelItems.indexOf(multilevelItems.firstOrNull { it.name.lowercase() == foundDefault.lowercase() })
                                                } else {
                                                    // With a stored value, the match is on item value
                                                    // (its name). With no match, position is -1.
                                                    multilevelItems.indexOf(multilevelItems.firstOrNull { it.name == selectedValue })
                                                }
                                                // The first callback forwards the dialog's own
                                                // dismiss flag unchanged. The second receives the
                                                // dependent value first and the attribute value
                                                // second, and they are reordered for
                                                // updateLocationAttributes.
                                                MultilevelListDialog(
                                                    attributeChip.label,
                                                    multilevelItems,
                                                    position,
                                                    { onDismiss(it) },
                                                    { dependentAttributeValue, attributeValue ->
                                                        val refineSource = viewModel.updateLocationAttributes(attributeValue, dependentAttributeValue, attributeName, selectedDependant, attributeChip.label)
                                                        refineViewModel.setSearchParameters(refineSource)
                                                        onRefresh()
                                                    }
                                                )
                                            }
                                        }
                                    }
                                }
                                AttributeType.TEXT_ENTRY -> {
                                }
                                // Edits a pair of values such as a range. The pair is shown and
                                // submitted through a single text editor.
                                AttributeType.DOUBLE_TEXT_ENTRY -> {
                                    if (!isDialogDismissed) {
                                        Dialog(
                                            onDismissRequest = { onDismiss(true) }
                                        ) {
                                            Box(
                                                modifier = Modifier
                                                    .fillMaxWidth()
                                                    .clip(RoundedCornerShape(4.dp))
                                                    .background(Color.White)
                                                    .padding(horizontal = 16.dp, vertical = 20.dp)
                                            ) {
                                                val title = attributeChip.label
                                                // The current value comes from viewModel's search
                                                // parameters, not from the chip. A stored pair
                                                // "100,500" is displayed as "100 - 500", and an
                                                // absent key gives an empty string.
                                                val value = if (viewModel.getSearchParameters().attributes.containsKey(attributeName)) {
                                                    viewModel.getSearchParameters().attributes.getValue(attributeName).replace(",", " - ")
                                                } else {
                                                    ""
                                                }
                                                // The row's inputType is handed to DoubleTextEntry
                                                // together with the title and the current value.
                                                val inputType = attributeChip.inputType
                                                DoubleTextEntry(
                                                    title,
                                                    value,
                                                    inputType,
                                                    { newVal ->
                                                        val updatedItem = viewModel.updateAttribute(newVal, attributeName)
                                                        refineViewModel.setSearchParameters(updatedItem)
                                                        onDismiss(true)
                                                        onRefresh()
                                                    },
                                                    {
                                                        // Cancelling only closes the dialog, and no
                                                        // parameters change.
                                                        onDismiss(true)
                                                    }
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Maps a stored price type code to the English label used as the preselected PriceItem type. For
 * example, "SWAP_TRADE" gives "Swap/Trade", while null or any unlisted code gives "Any".
 */
fun priceTypeLabel(priceType: String?): String = when (priceType) {
    "FREE" -> "Free"
    "PRICE_RANGE" -> "Price Range"
    "SWAP_TRADE" -> "Swap/Trade"
    else -> "Any"
}
