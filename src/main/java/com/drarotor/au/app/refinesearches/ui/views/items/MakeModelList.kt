/*
 * Shows a titled row with the current choice from a multi-level list and, on tap, opens a dialog
 * where the user filters, picks and applies an item. The list itself lives in a
 * CategoryFilterViewModel keyed by the title. Compose state holds the selected index, the filter
 * text, whether the dialog is open and the shown label. Typing refilters the view model, and any
 * change in the visible count clears the selection. Apply, or Done on the keyboard, reports the
 * pick through the callback, closes the dialog and resets the filter.
 */
package com.drarotor.au.app.refinesearches.ui.views.items

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.viewmodel.compose.viewModel

import app.refinesearch.models.MultiLevelItem
import app.theme.TextStyleGroupA
import app.theme.TextStyleGroupB
import app.theme.TextStyleGroupH
import app.theme.ThemeAccessors

import com.drarotor.au.app.refinesearches.R
import com.drarotor.au.app.refinesearches.ui.viewmodels.CategoryFilterViewModel
import com.velderex.pickercategorylocation.R as PickerR
import com.velderex.uicomponents.R as UiR

@Composable
fun MakeModelList(
    title: String,
    itemsList: List<MultiLevelItem>,
    initialIndex: Int,
    updateItemSelected: (key: String, id: String) -> Unit
) {
    // Keying by title gives each title its own view model instance. setItems runs on every
    // recomposition and receives a fresh ArrayList copy of itemsList.
    val viewModel: CategoryFilterViewModel = viewModel<CategoryFilterViewModel>(key = title).apply {
        this.setItems(ArrayList(itemsList))
    }
    // Index into viewModel.getVisibleItems(); -1 means nothing is selected.
    var itemSelected by remember { mutableStateOf(initialIndex) }
    var filterText by remember { mutableStateOf("") }
    var isClosed by remember { mutableStateOf(true) }
    // Remembered once from initialIndex. After that it changes only when applyFilter in the dialog
    // accepts a valid selection.
    var itemName by remember { mutableStateOf(viewModel.getSelectedLabel(itemSelected)) }
    // Holds the visible count seen last, so the effect below can tell a real change from its first
    // launch. On the first launch both counts are equal and the selection is kept.
    var lastFilteredItemsListSize by remember { mutableStateOf(viewModel.getVisibleItems().size) }
    // Clear the selection whenever the filtered list changes size
    LaunchedEffect(key1 = viewModel.getVisibleItems().size) {
        // Example: with 12 visible items, typing narrows the list to 3. The effect relaunches,
        // finds 12 != 3, sets the selection to -1 and stores 3.
        if (lastFilteredItemsListSize != viewModel.getVisibleItems().size) {
            itemSelected = -1
            lastFilteredItemsListSize = viewModel.getVisibleItems().size
        }
    }
    Surface {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Tapping anywhere on the row opens the dialog.
            Row(
                modifier = Modifier
                    .padding(bottom = 10.dp)
                    .clickable { isClosed = false },
                verticalAlignment = Alignment.CenterVertically){
                Column {
                    Text(
                        text = title.uppercase(),
                        modifier = Modifier.padding(top = 10.dp),
                        color = ThemeAccessors.contentColors.primary,
                        style = TextStyleGroupB.textStyleA
                    )
                    Text(
                        text = itemName,
                        modifier = Modifier
                            .padding(top = 8.dp),
                        color = ThemeAccessors.contentColors.secondary,
                        style = TextStyleGroupA.textStyleB
                    )
                }
                // Takes the free width so the chevron sits at the row's end.
                Spacer(modifier = Modifier.weight(1f))
                Image(
                    painter = painterResource(id = PickerR.drawable.ic_chevronright),
                    contentDescription = "select",
                    modifier = Modifier.padding(top = 10.dp),
                    contentScale = ContentScale.Crop,
                    colorFilter = ColorFilter.tint(ThemeAccessors.contentColors.secondary)
                )
            }
            TabRowDefaults.Divider()
        }

        // The dialog exists only while isClosed is false. Dismissing it, by tapping outside or
        // pressing back, sets isClosed to true again.
        if (!isClosed) {
            Dialog(
                onDismissRequest = { isClosed = true },
            ) {
                // Shared by the keyboard Done action and the Apply button. It clears filterText
                // first, so the viewModel.applyFilter call at its end always receives an empty
                // string. The selected item is still read from the filtered list before that call.
                fun applyFilter() {
                    filterText = ""
                    // Guards against -1 (nothing picked) and against an index left over from a
                    // longer list. If this check fails, the dialog stays open and only the filter
                    // is reset.
                    if (itemSelected >= 0 && itemSelected < viewModel.getVisibleItems().size) {
                        val item = viewModel.getVisibleItems()[itemSelected]
                        // An item with a parent is passed as (name, parent). A top-level item is
                        // passed as ("", name). For example, a child named "m" under "p" gives
                        // updateItemSelected("m", "p"), while a top-level "p" gives
                        // updateItemSelected("", "p").
                        if (item.parent != null) {
                            updateItemSelected(item.name, item.parent ?: "")
                        } else {
                            updateItemSelected("", item.name)
                        }
                        isClosed = true
                        // The label is looked up with the same index into the filtered list,
                        // before the filter is cleared below.
                        itemName = viewModel.getItemLabel(itemSelected)
                    }
                    // Runs whether or not anything was applied, so the view model always returns
                    // to the unfiltered state here.
                    viewModel.applyFilter(filterText)
                }
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .background(
                            ThemeAccessors.contentColors.surface,
                            RoundedCornerShape(8.dp)
                        )
                        .padding(all = 24.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = title,
                        color = ThemeAccessors.colorScheme.onSurface,
                        style = TextStyleGroupA.textStyleB
                    )
                    // Each keystroke refilters the view model. If the visible count changes, the
                    // LaunchedEffect above clears the selection.
                    TextField(
                        value = filterText,
                        onValueChange = {
                            filterText = it
                            viewModel.applyFilter(filterText)
                        },
                        modifier = Modifier
                            .padding(
                                top = 0.dp,
                                bottom = 0.dp
                            )
                            .defaultMinSize(minWidth = 1.dp),
                        placeholder = {
                            Text(
                                text = stringResource(
                                    R.string.search_hint,
                                    title.lowercase()
                                ),
                                color = ThemeAccessors.contentColors.primary,
                                style = TextStyleGroupH.textStyleA
                            )
                        },
                        leadingIcon = {
                            Icon(
                                imageVector = ImageVector.vectorResource(id = R.drawable.ic_search),
                                contentDescription = "search",
                                modifier = Modifier.padding(end = 5.dp)
                            )
                        },

                        trailingIcon = {
                            if (filterText.isNotEmpty()) {
                                // The clear icon is shown only while there is text. Tapping it
                                // empties the field and restores the unfiltered list without
                                // touching the selection.
                                Icon(
                                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_close),
                                    contentDescription = "delete",
                                    modifier = Modifier.clickable {
                                        filterText = ""
                                        viewModel.applyFilter(filterText)
                                    }
                                )
                            }
                        },
                        singleLine = true,
                        keyboardActions = KeyboardActions(onDone = {
                            applyFilter()
                        }),
                        colors = TextFieldDefaults.textFieldColors(
                            textColor = ThemeAccessors.contentColors.secondary,
                            disabledTextColor = Color.Transparent,
                            backgroundColor = Color.White,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent,
                            disabledIndicatorColor = Color.Transparent
                        )
                    )
                    Divider()
                    // The weight lets the list take only the height left in the dialog column, so
                    // the Apply and Cancel row below stays on screen.
                    LazyColumn(
                        modifier = Modifier.padding(
                            top = 5.dp,
                        ).weight(1f),
                    ) {
                        // index is the position in the visible list, the same space itemSelected
                        // uses. Items marked hidden draw nothing, but they still occupy an index.
                        itemsIndexed(
                            viewModel.getVisibleItems()
                        ) { index, item ->
                            if (!item.hidden) {
                                Row(
                                    modifier = Modifier.clickable {
                                        // The selection comes from viewModel.indexOfItem(item)
                                        // rather than from the lambda's index.
                                        // selectParentCategory is then called with the same item.
                                        itemSelected = viewModel.indexOfItem(item)
                                        viewModel.selectParentCategory(item)
                                    },
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Column(
                                        verticalArrangement = Arrangement.Top,
                                        horizontalAlignment = Alignment.Start
                                    ) {
                                        // Items at level 2 are indented 20dp. All other levels
                                        // start flush left.
                                        Text(
                                            text = item.label,
                                            modifier =
                                            Modifier.padding(start = if (item.level == 2) 20.dp else 0.dp, top = 5.dp),
                                            color = ThemeAccessors.contentColors.secondary
                                        )
                                    }
                                    Spacer(modifier = Modifier.weight(1f))
                                    // The check mark appears only on the row whose position equals
                                    // itemSelected. With -1, no row shows it.
                                    if (index == itemSelected) {
                                        Image(
                                            painter = painterResource(id = R.drawable.check),
                                            contentDescription = "select",
                                            colorFilter = ColorFilter.tint(ThemeAccessors.colorScheme.onSurface)
                                        )
                                    }
                                }
                            }
                        }
                    }

                    Divider(
                        modifier = Modifier.padding(top = 10.dp, bottom = 20.dp),
                    )

                    Row(
                        verticalAlignment = Alignment.Bottom
                    ) {
                        Spacer(modifier = Modifier.weight(1f))
                        // Cancel only closes the dialog. The callback is not called, and
                        // filterText and the view model's filter stay as they are. Because
                        // filterText is remembered outside the dialog, reopening it shows the same
                        // text.
                        Text(
                            text = stringResource(UiR.string.cancel).uppercase(),
                            modifier = Modifier.clickable {
                                isClosed = true
                            }, style = TextStyleGroupA.textStyleB
                        )
                        // Apply runs the same applyFilter as the keyboard Done action, so it
                        // closes the dialog only when a valid item is selected.
                        Text(
                            text = stringResource(UiR.string.apply).uppercase(),
                            color = ThemeAccessors.colorScheme.onSurface,
                            style = TextStyleGroupA.textStyleB,
                            modifier = Modifier
                                .clickable { applyFilter() }
                                .padding(start = 20.dp)
                        )
                    }
                }
            }

        }
    }
}
