/*
 * Shows a searchable single-choice list for picking a category-style entry, drawn as a card with a
 * title, a search field, the list and Cancel/Apply buttons. The items go into a
 * CategoryFilterViewModel keyed by the title, each keystroke calls applyFilter, and the rows come
 * from the view model's visible items. The checked row is held locally as an index into that
 * visible list, and the index is cleared whenever the filtered list changes size. Apply or the
 * keyboard Done action reports the checked entry through updateSelectedItem, resets the filter,
 * hides the content and calls onDismiss(true); Cancel only hides and dismisses.
 */
package com.ebay.app.srp.ui.views.chips

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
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
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import app.theme.ThemeAccessors
import theme.LabelTextStyles
import theme.HintTypography

import app.refinesearch.models.MultiLevelItem

import com.drarotor.au.app.refinesearches.R
import com.drarotor.au.app.refinesearches.ui.viewmodels.CategoryFilterViewModel
import com.velderex.uicomponents.R as UiComponentsR

/**
 * Only the first value of selectedIndex is used, as the initially checked row. Every dismissal
 * path shown calls onDismiss with true. updateSelectedItem gets either (name, parent) for an entry
 * with a parent or ("", name) for one without.
 */
@Composable
fun MultilevelListDialog(
    title: String,
    itemsList: List<MultiLevelItem>,
    selectedIndex: Int,
    onDismiss: (Boolean) -> Unit,
    updateSelectedItem: (String, String) -> Unit
) {
    // This can be null, which is why Done hides the keyboard with a safe call.
    val controller = LocalSoftwareKeyboardController.current
    var isDialogOpen by remember { mutableStateOf(true) }
    var query by remember { mutableStateOf("") }
    // This is an index into viewModel.visibleItems, and -1 means nothing is checked. Because
    // remember has no key, a new selectedIndex passed on recomposition is ignored.
    var itemSelected by remember { mutableStateOf(selectedIndex) }
    // Once this is true the whole card stops rendering, whatever the caller does with onDismiss.
    var isDismissed by remember { mutableStateOf(false) }
    // Keying by title gives each title its own view model within the same owner, and reopening
    // with the same title reuses it.
    val viewModel = viewModel<CategoryFilterViewModel>(key = title)
    // This runs on every recomposition and passes a fresh shallow copy of itemsList each time.
    viewModel.setItems(itemsList.map { it })
    // The LazyColumn renders the object captured here at first composition, so filtering must
    // change that same list for the rows to update.
    val visibleItems = remember { viewModel.visibleItems }
    // This holds the size seen last, so the effect below can tell a real change from its first
    // run.
    var lastFilteredItemsListSize by remember { mutableStateOf(viewModel.visibleItems.size) }

    // Clear the selection whenever the filtered list changes size
    LaunchedEffect(viewModel.visibleItems.size) {
        // On first launch the sizes match, so the initial selection survives. After filtering, say
        // from 10 rows to 4, a checked index of 3 would point at a different entry, so it is reset
        // to -1. A filter that keeps the same size keeps the index.
        if (lastFilteredItemsListSize != viewModel.visibleItems.size) {
            itemSelected = -1
            lastFilteredItemsListSize = viewModel.visibleItems.size
        }
    }

    if (!isDismissed) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(ThemeAccessors.contentColors.background(), RoundedCornerShape(8.dp))
                .padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                color = ThemeAccessors.elevationScheme.primary(),
                style = LabelTextStyles.label,
            )
            // Every edit refilters at once, so the visible list and its indices shift while the
            // user types.
            TextField(
                value = query,
                onValueChange = { newQuery ->
                    query = newQuery
                    viewModel.applyFilter(query)
                },
                modifier = Modifier
                    .padding(top = 0.dp, bottom = 0.dp)
                    .heightIn(min = 1.dp),
                placeholder = {
                    Text(
                        text = stringResource(R.string.search_hint, title.lowercase()),
                        color = ThemeAccessors.contentColors.placeholder(),
                        style = HintTypography.text
                    )
                },
                leadingIcon = {
                    Icon(
                        imageVector = Icons.Default.Search,
                        contentDescription = null
                    )
                },
                trailingIcon = {
                    if (query.isNotEmpty()) {
                        // Clearing the text also refilters with an empty query. The size effect
                        // then drops the checked row if the row count changed.
                        Icon(
                            imageVector = ImageVector.vectorResource(id = R.drawable.ic_close),
                            contentDescription = "delete",
                            modifier = Modifier.clickable {
                                query = ""
                                viewModel.applyFilter(query)
                            }
                        )
                    }
                },
                singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(
                    onDone = {
                        query = ""
                        val visibleCount = viewModel.visibleItems.size
                        if (itemSelected in 0..<visibleCount) {
                            // The range check skips reporting when nothing is checked. For a child
                            // "Cars" under "Vehicles" this sends ("Cars", "Vehicles"), and for a
                            // top-level "Vehicles" it sends ("", "Vehicles"). The filter is then
                            // reset with the emptied query before closing.
                            if (viewModel.visibleItems[itemSelected].parent != null) {
                                updateSelectedItem(
                                    viewModel.visibleItems[itemSelected].name,
                                    viewModel.visibleItems[itemSelected].parent ?: ""
                                )
                            } else {
                                updateSelectedItem("", viewModel.visibleItems[itemSelected].name)
                            }
                        }
                        viewModel.applyFilter(query)
                        isDismissed = true
                        controller?.hide()
                        onDismiss(true)
                    }
                ),
                colors = TextFieldDefaults.textFieldColors(
                    textColor = ThemeAccessors.contentColors.onSurface(),
                    disabledTextColor = Color.Transparent,
                    backgroundColor = Color.White,
                    focusedIndicatorColor = Color.Transparent,
                    // Remove the underline when not focused
                    unfocusedIndicatorColor = Color.Transparent,
                    // Remove the underline when disabled
                    disabledIndicatorColor = Color.Transparent,
                )
            )
            Divider()
            // weight(1f) lets the list take the height the Column has left, so the buttons below
            // keep their place.
            LazyColumn(
                Modifier
                    .padding(top = 5.dp)
                    .weight(1f)
            ) {
                // Here index is the position in visibleItems. Hidden items keep their position but
                // draw nothing, so indices still line up with the list.
                itemsIndexed(visibleItems) { index, item ->
                    if (!item.hidden) {
                        Row(
                            modifier = Modifier.clickable {
                                // The stored index is whatever the view model returns for this
                                // item. The check mark and Apply only match the tapped row if that
                                // value equals its position in visibleItems.
                                itemSelected = viewModel.indexOfItem(item)
                                isDialogOpen = false
                                viewModel.selectParentCategory(item) },
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Column(
                                horizontalAlignment = Alignment.Start
                            ) {
                                // Entries at level 2 are indented by 20dp to show they sit under a
                                // parent.
                                Text(
                                    text = item.label,
                                    modifier = Modifier
                                        .padding(
                                            start = if (item.level == 2) 20.dp else 0.dp,
                                            top = 5.dp),
                                    color = ThemeAccessors.contentColors.onSurface())
                            }
                            Spacer(Modifier.weight(1f))
                            // Exactly one visible row shows the check, and none while itemSelected
                            // is -1.
                            if (index == itemSelected) {
                                Image(
                                    painter = painterResource(R.drawable.check),
                                    contentDescription = "select",
                                    colorFilter = ColorFilter.tint(ThemeAccessors.elevationScheme.primary())
                                )
                            }
                        }
                    }
                }
            }
            Divider(modifier = Modifier.padding(top = 10.dp, bottom = 20.dp))
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Bottom
            ) {
                Spacer(Modifier.weight(1f))
                // Cancel reports no selection and leaves the query and view model filter as they
                // are.
                Text(
                    text = stringResource(UiComponentsR.string.cancel).uppercase(),
                    modifier = Modifier.clickable {
                        isDismissed = true
                        onDismiss(true)
                    },
                    style = LabelTextStyles.label
                )
                Text(
                    text = stringResource(UiComponentsR.string.apply).uppercase(),
                    modifier = Modifier

                        .clickable {
                            // Apply repeats the Done logic, except that it does not hide the
                            // keyboard.
                            query = ""
                            val visibleCount = viewModel.visibleItems.size
                            if (itemSelected >= 0 && itemSelected < visibleCount) {
                                if (viewModel.visibleItems[itemSelected].parent != null) {
                                    updateSelectedItem(
                                        viewModel.visibleItems[itemSelected].name,
                                        viewModel.visibleItems[itemSelected].parent ?: ""
                                    )
                                } else {
                                    updateSelectedItem("", viewModel.visibleItems[itemSelected].name)
                                }
                            }
                            // Resetting with an empty query unfilters the keyed view model, so the
                            // next dialog with this title starts from the full list.
                            viewModel.applyFilter(query)
                            isDismissed = true
                            onDismiss(true)
                        }
                        .padding(start = 20.dp),
                    color = ThemeAccessors.elevationScheme.primary(),
                    style = LabelTextStyles.label
                )
            }
        }
    }
}
