/*
 * Shows a titled picker row that opens a searchable dialog over a two-level item list and reports
 * the chosen entry's name and parent to the caller. MultiLevelSearchableList owns the UI state
 * (selection index, search text, dialog flag) and a CategoryFilterViewModel that holds, filters
 * and resolves the items. It hands that state to the private SearchPanel, which only draws and
 * raises callbacks, so every change flows back up through lambdas that write the parent's state.
 * The dialog opens when the header row is tapped and closes on Done, Cancel, a dismiss request, or
 * Apply with a selection.
 */
package com.drarotor.au.app.refinesearches.ui.views.items

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.viewmodel.compose.viewModel
import com.drarotor.au.app.refinesearches.R
import com.drarotor.au.app.refinesearches.ui.viewmodels.CategoryFilterViewModel
import com.velderex.pickercategorylocation.R as PickerR
import com.velderex.uicomponents.R as UiR
import app.refinesearch.models.MultiLevelItem
import theme.BodyTextStyles
import theme.HintTypography
import theme.LabelTextStyles
import app.theme.ThemeAccessors

/**
 * Renders the header row and, while open, the search dialog. selectedIndex is only the starting
 * selection, and updateSelectedItem receives the chosen item's name and its parent, or an empty
 * string when the parent is null.
 */
@Composable
fun MultiLevelSearchableList(
    title: String,
    itemsList: List<MultiLevelItem>,
    selectedIndex: Int,
    updateSelectedItem: (String, String) -> Unit
) {
    // Nullable when no software keyboard controller is available, hence the safe call when hiding
    // it.
    val keyboardController = LocalSoftwareKeyboardController.current
    // Keying by title gives each differently titled list its own view model instance in the same
    // ViewModelStoreOwner, so two pickers on one screen do not share filter state.
    val searchableListViewModel = viewModel<CategoryFilterViewModel>(key = title)
    // Runs on every recomposition, passing a fresh ArrayList copy of the caller's list each time.
    searchableListViewModel.setItems(ArrayList(itemsList))
    // Shadows the parameter; remember without keys reads the parameter only on first composition,
    // so later changes from the caller are ignored while this state lives.
    var selectedIndex by remember { mutableStateOf(selectedIndex) }
    var panelVisible by remember { mutableStateOf(true) }
    var query by remember { mutableStateOf("") }
    // Inverted flag: true means the dialog is hidden and false means it is shown, so opening sets
    // it to false and every close path sets it to true.
    var isDialogVisible by remember { mutableStateOf(true) }
    // Evaluated once, with no key, so this reference is fixed for the composable's lifetime; the
    // index lookups below read from it.
    val visibleItems = remember { searchableListViewModel.getVisibleItems() }
    Surface {
        Column {
            Row(
                modifier = Modifier
                    .padding(bottom = 10.dp)
                    .clickable { isDialogVisible = false },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column {
                    Text(
                        text = title.uppercase(),
                        modifier = Modifier.padding(top = 10.dp),
                        color = ThemeAccessors.contentColors.primary,
                        style = LabelTextStyles.small,
                    )
                    // The subtitle comes from the view model's label for the local selection, so
                    // it updates as soon as a row is tapped.
                    Text(
                        text = searchableListViewModel.getSelectedLabel(selectedIndex),
                        modifier = Modifier.padding(top = 8.dp),
                        color = ThemeAccessors.contentColors.secondary,
                        style = BodyTextStyles.medium,
                    )
                }
                // The weighted spacer takes the free width and pushes the chevron to the row's
                // end.
                Spacer(modifier = Modifier.weight(1f))
                Image(
                    painter = painterResource(PickerR.drawable.ic_chevronright),
                    contentDescription = "select",
                    modifier = Modifier.padding(top = 10.dp),
                    contentScale = ContentScale.Crop,
                    colorFilter = ColorFilter.tint(
                        ThemeAccessors.contentColors.secondary,
                    ),
                )
            }
            TabRowDefaults.Divider()
        }
        // Composed only while the flag is false; a tap on the header row flips it and shows the
        // dialog.
        if (!isDialogVisible) {
            // A back press or outside tap closes the dialog without reporting a selection.
            Dialog(
                onDismissRequest = {
                    isDialogVisible = true
                },
            ) {
                // Query and selection stay in this composable, so they survive closing and
                // reopening the dialog.
                SearchPanel(
                    title = title,
                    visibleItems = visibleItems,
                    filterViewModel = searchableListViewModel,
                    selectedIndex = selectedIndex,
                    query = query,
                    onSelectIndex = { selectedIndex = it },
                    onSearchDone = {
                        if (selectedIndex != -1) {
                            // With an item whose parent is null, the caller receives (name, "");
                            // with no selection (-1) nothing is reported, but Done still closes
                            // the dialog and hides the keyboard.
                            updateSelectedItem(
                                visibleItems[selectedIndex].name,
                                visibleItems[selectedIndex].parent ?: "",
                            )
                        }
                        isDialogVisible = true
                        keyboardController?.hide()
                    },
                    onDialogDismissed = {
                        isDialogVisible = true
                    },
                    onApplyBtnClicked = {
                        if (selectedIndex != -1) {
                            // Unlike Done, Apply only reports when an item is selected.
                            updateSelectedItem(
                                visibleItems[selectedIndex].name,
                                visibleItems[selectedIndex].parent ?: "",
                            )
                            // Closing sits inside the check, so Apply with index -1 leaves the
                            // dialog open.
                            isDialogVisible = true
                        }
                    },
                    onQueryChanged = {
                        query = it
                        searchableListViewModel.applyFilter(query)
                    },
                    onPanelClicked = {
                        panelVisible = it
                    },
                )
            }
        }
    }
}

/**
 * Stateless dialog body: the title, a search field bound to query, the item list with a checkmark
 * on the selected row, and Cancel and Apply actions, each forwarding to a callback.
 */
@Composable
private fun SearchPanel(
    title: String,
    visibleItems: List<MultiLevelItem>,
    filterViewModel: CategoryFilterViewModel,
    selectedIndex: Int,
    onSelectIndex: (Int) -> Unit,
    onSearchDone: (String) -> Unit,
    onDialogDismissed: () -> Unit,
    onApplyBtnClicked: () -> Unit,
    onPanelClicked: (Boolean) -> Unit,
    query: String?,
    onQueryChanged: (String) -> Unit
) {
    // Needed for getString, which fills the lowercased title into the search hint.
    val context = LocalContext.current
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(ThemeAccessors.contentColors.background, RoundedCornerShape(8.dp))
                .padding(24.dp),
    ) {
        Text(
            text = title,
            color = ThemeAccessors.elevationScheme.primary,
            style = BodyTextStyles.medium,
        )

        // State is hoisted: the field shows whatever query the caller passes, so typed text
        // appears only after onQueryChanged writes it back; a null query shows empty.
        TextField(
            value = query ?: "",
            onValueChange = {
                onQueryChanged(it)
            },
            modifier =
                Modifier
                    .padding(top = 0.dp, bottom = 0.dp)
                    .widthIn(min = 1.dp),
            placeholder = {
                Text(
                    context.getString(R.string.search_hint, title.lowercase()),
                    color = ThemeAccessors.contentColors.primary,
                    style = HintTypography.text,
                )
            },
            leadingIcon = {
                Icon(
                    painter = painterResource(R.drawable.ic_search_24),
                    tint = ThemeAccessors.elevationScheme.primary,
                    contentDescription = "",
                    modifier = Modifier.size(30.dp),
                )
            },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions =
                KeyboardActions(onDone = {
                    onSearchDone(query ?: "")
                }),
            singleLine = true,
            colors = TextFieldDefaults.textFieldColors(
                textColor = ThemeAccessors.contentColors.secondary,
                disabledTextColor = Color.Transparent,
                backgroundColor = Color.White,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent,
            ),
        )
        // Separates the search field from the results.
        Divider()
        // Weight 1 gives the list the column's leftover height, keeping the buttons below it
        // visible.
        LazyColumn(
            modifier =
                Modifier
                    .padding(top = 5.dp)
                    .weight(1f),
        ) {
            // Hidden items keep their index but emit no row, so row indices still match positions
            // in visibleItems.
            itemsIndexed(visibleItems) { index, item ->
                if (!item.hidden) {
                    Row(
                        modifier =
                            Modifier
                                .clickable {
                                    // The stored index comes from the view model's indexOfItem,
                                    // not from the row index of this list.
                                    onSelectIndex(filterViewModel.indexOfItem(item))
                                    onPanelClicked(false)
                                    // The view model is told to select the tapped item's parent
                                    // category as part of the same tap.
                                    filterViewModel.selectParentCategory(item)
                                },
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Column {
                            Text(
                                text = item.label,
                                modifier = Modifier.padding(
                                    start = if (item.level == 2) {
                                        20.dp
                                    } else {
                                        0.dp
                                    },
                                    top = 5.dp,
                                ),
                                color = ThemeAccessors.contentColors.secondary,
                            )
                        }
                        Spacer(modifier = Modifier.weight(1f))
                        // The checkmark compares the row's position in visibleItems with the
                        // selection index.
                        if (index == selectedIndex) {
                            Image(
                                painter = painterResource(R.drawable.check),
                                contentDescription = "select",
                                colorFilter = ColorFilter.tint(
                                    ThemeAccessors.elevationScheme.primary,
                                ),
                            )
                        }
                    }
                }
            }
        }
        // Extra bottom padding spaces the buttons away from the list.
        Divider(Modifier.padding(top = 10.dp, bottom = 20.dp))
        // The leading spacer pushes Cancel and Apply to the right end of the row.
        Row(verticalAlignment = Alignment.Bottom) {
            Spacer(modifier = Modifier.weight(1f))
            Text(
                stringResource(UiR.string.cancel).uppercase(),
                modifier =
                    Modifier
                        .clickable {
                            // Closes without reporting; the query and selection are kept.
                            onDialogDismissed()
                        },
                style = BodyTextStyles.medium,
            )
            Text(
                stringResource(UiR.string.apply).uppercase(),
                modifier =
                    Modifier
                        .clickable {
                            // The parent decides whether this closes the dialog; it does so only
                            // when an item is selected.
                            onApplyBtnClicked()
                        }
                        .padding(start = 20.dp),
                color = ThemeAccessors.elevationScheme.primary,
                style = BodyTextStyles.medium,
            )
        }
    }
}
