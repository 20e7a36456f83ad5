/*
 * Renders the search-results top bar: a back button, a one-line search field with a clear icon,
 * list and gallery toggles, and a sort dropdown. Typed text stays in local state until the
 * keyboard's search or done action. That action pushes the keyword to the view model, sets its
 * search flag, calls onRefresh and hides the keyboard. Picking a sort option passes its label to
 * the view model and then calls onRefresh. The check mark beside a sort option is driven by
 * searchParameters.sortType through toSortLabel, not by local state.
 */
package com.ebay.app.srp.ui.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.Image

import theme.HintTypography
import theme.InputTypography
import app.theme.ThemeAccessors

import com.ebay.app.srp.R
import com.ebay.app.srp.ui.viewmodels.SearchViewModel
import com.drarotor.au.app.refinesearches.models.SearchParameters

/**
 * searchParameters is only read here, for the field's starting text and for the current sort type;
 * keyword and sort changes go through the view model instead.
 */
@Composable
fun SrpTopAppBar(
    searchParameters: MutableState<SearchParameters>,
    onViewChange: (isGallery: Boolean) -> Unit,
    onRefresh: () -> Unit,
    viewModel: SearchViewModel,
    onBackClick: () -> Unit
) {
    // remember has no key, so the field is seeded from histogramLabel on first composition only;
    // later changes to searchParameters do not reset the typed text.
    var searchText by remember { mutableStateOf(TextFieldValue(searchParameters.value.histogramLabel)) }
    var expanded by remember { mutableStateOf(false) }
    // Starts at sortOptions[0] ("Most Recent") and is written only in a dropdown item's click,
    // right before it is handed to setSortType.
    var selectedOption by remember { mutableStateOf(sortOptions[0]) }
    // Theme colours for the selection handle and highlighted text; they take effect only inside
    // the CompositionLocalProvider that wraps the text field below.
    val customTextSelectionColors = TextSelectionColors(
        handleColor = ThemeAccessors.getElevationScheme().getHighlight(),
        backgroundColor = ThemeAccessors.getElevationScheme().getHighlightBackground()
    )
    // Nullable when no software keyboard controller is available, hence the safe calls when hiding
    // it.
    val keyBoardController = LocalSoftwareKeyboardController.current
    // Fixed 50dp bar with every child centred vertically; the "searchIcon" test tag is on the
    // whole row, not on a single icon.
    Row(
        Modifier
            .height(50.dp)
            .background(ThemeAccessors.getIconColors().getToolbarBackground())
            .testTag("searchIcon"),
    verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(
            onClick = onBackClick, // Handle back navigation
            content = {
                Icon(
                    painter = painterResource(id = R.drawable.back_arrow_srp),
                    contentDescription = "back arrow",
                    tint = ThemeAccessors.getContentColors().getHint(),
                    modifier = Modifier.size(15.dp)
                )
            }
        )
        // Scoping the provider to the text field keeps the custom selection colours from reaching
        // the other children of the row.
        CompositionLocalProvider(LocalTextSelectionColors provides customTextSelectionColors) {
            // weight(1f) gives the field all width left after the fixed-size icons.
            // ImeAction.Search makes the keyboard show a search key, which fires onSearch; onDone
            // repeats the same steps. In both, the keyword and flag are set before onRefresh so
            // the refresh sees the new query.
            BasicTextField(
                value = searchText,
                onValueChange = { searchText = it },
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f),
                textStyle = InputTypography.text,
                keyboardOptions = KeyboardOptions.Default.copy(
                    autoCorrectEnabled = true,
                    imeAction = ImeAction.Search,
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        viewModel.setKeyword(searchText.text)
                        viewModel.setSearchFlag(true)
                        onRefresh()
                        keyBoardController?.hide()

                    },
                    onSearch = {
                        viewModel.setKeyword(searchText.text)
                        viewModel.setSearchFlag(true)
                        onRefresh()
                        keyBoardController?.hide()

                    },
                ),
                singleLine = true,
                maxLines = 1,
                decorationBox = { innerTextField ->
                    if (searchText.text.isEmpty()) {
                        // Drawn only while the text is empty, in the same decoration box as
                        // innerTextField, so the hint overlaps the empty input instead of sitting
                        // beside it.
                        Text(
                            text = stringResource(R.string.search), // Placeholder text
                            color = ThemeAccessors.getContentColors().getHint(), // Placeholder color
                            style = HintTypography.text
                        )
                    }
                    innerTextField() // The actual text input field
                }
            )
        }
        // The clear icon exists only while there is text, so an empty field gives the row more
        // width for the text field.
        if (searchText.text.isNotEmpty()) {
            Icon(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_close),
                contentDescription = "delete",
                modifier = Modifier
                    .padding(end = 10.dp)
                    .clickable {
                        // A fresh empty TextFieldValue also resets the cursor and selection; no
                        // search is fired until the next keyboard action.
                        searchText = TextFieldValue("")
                    }
            )
        }
        // Tint is active when the category-changed state is false; the gallery icon uses the
        // opposite test, so exactly one of the two is highlighted.
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_listview),
            contentDescription = "list view",
            tint = (if (viewModel.getCategoryChangedStateValue().value == false) ThemeAccessors.getElevationScheme().getActive() else ThemeAccessors.getContentColors().getInactive()),
            modifier = Modifier
                .padding(end = 7.dp).size(18.dp).testTag("listView")
                .clickable { onViewChange(false) }
        )
        // Clicking only reports true to onViewChange; the highlight follows the view model's
        // state, not the click itself.
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_galleryview),
            contentDescription = "back arrow",
            tint = (if (viewModel.getCategoryChangedStateValue().value) ThemeAccessors.getElevationScheme().getActive() else ThemeAccessors.getContentColors().getInactive()),
            modifier = Modifier
                .padding(start = 7.dp, end = 15.dp).testTag("gridView")
                .size(18.dp)
                .clickable { onViewChange(true) }
        )
        // The Box anchors the DropdownMenu to the sort icon's position.
        Box {
            // Clicking flips expanded, so a second tap closes an open menu.
            Icon(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_sort),
                contentDescription = "sort view",
                tint = ThemeAccessors.getContentColors().getIconTint(),
                modifier = Modifier
                    .padding(horizontal = 7.dp).testTag("manyOption")
                    .size(18.dp)
                    .clickable { expanded = !expanded } // Toggle dropdown
            )

            // Tapping outside the menu or pressing back closes it without changing the sort.
            DropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false }
            ) {
                // currentValue is the display label of the active sort type; each item compares
                // its own label against it.
                sortOptions.forEachIndexed { index, sortTitle ->
                    val currentValue = toSortLabel(searchParameters.value.sortType)
                    // Order on click: record the label, send it to the view model, close the menu,
                    // then refresh so the new sort is applied.
                    DropdownMenuItem(onClick = {
                        selectedOption = sortOptions[index]
                        viewModel.setSortType(selectedOption)
                        expanded = false
                        onRefresh()
                    }) {
                        Row {
                            Text(
                                text = sortTitle
                            )
                            // For example, sortType "PRICE_ASCENDING" maps to "Cheapest", which
                            // matches index 2, so only that item shows the check; a null or
                            // unknown sortType maps to "Most Recent" and checks index 0.
                            if (currentValue == sortOptions[index]) {
                                Image(
                                    painter = painterResource(com.drarotor.au.app.refinesearches.R.drawable.check),
                                    contentDescription = "select",
                                    modifier = Modifier.padding(start = 8.dp),
                                    colorFilter = ColorFilter.tint(ThemeAccessors.getElevationScheme().getHighlight())
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Maps sort-type keys to display labels; these strings must match sortOptions exactly or no item
 * gets a check mark.
 */
fun toSortLabel(sortType: String?): String {
    // Both "DATE_DESCENDING" and any unmatched value, including null, yield "Most Recent".
    return when(sortType) {
        "DATE_DESCENDING" -> "Most Recent"
        "DISTANCE_ASCENDING" -> "Nearest to me"
        "PRICE_ASCENDING" -> "Cheapest"
        "PRICE_DESCENDING" -> "Most Expensive"
        "BEST_MATCH" -> "Best Match"
        else -> "Most Recent"
    }
}

/**
 * Defines the dropdown's order, and index 0 is the initial selectedOption; setSortType receives
 * these display labels, not the sort-type keys.
 */
internal val sortOptions = listOf("Most Recent", "Nearest to me", "Cheapest", "Most Expensive", "Best Match")
