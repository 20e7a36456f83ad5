/*
 * Draws the top bar of the search screens: a back button, a single-line query field and, only on
 * the results screen, list and grid toggles plus a sort menu. Each keystroke updates a local
 * TextFieldValue and the view model's query, and the query that flows back drives suggestion
 * fetching. Focusing the field while results are shown switches the screen state to tabs.
 * Submitting from the keyboard sets the keyword and the search flag, calls onRefresh and tracks
 * the search. Picking a sort option writes it to the view model and refreshes, while the check
 * mark follows searchParameters.
 */
package com.ebay.app.srp.ui.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp

import com.ebay.app.srp.R
import com.ebay.app.srp.ui.ClickOrigin
import com.ebay.app.srp.ui.viewmodels.SearchViewModel
import com.drarotor.au.app.refinesearches.models.SearchParameters
import com.drarotor.au.app.search_suggestions.viewmodels.SuggestionsViewModel

import app.icons.Close
import app.icons.MagnifyingGlass
import app.icons.MeteorIcons
import app.ui.colors.BorderColors
import app.ui.colors.CopyColors
import app.ui.colors.defaultBorder
import app.ui.colors.SurfaceColors
import app.search.navigation.SearchScreenAction
import app.theme.TextStyleGroupH
import com.velderex.uicomponents.theme.ThemeColors

@Composable
fun SearchOptionsTopBar(
    searchParameters: MutableState<SearchParameters>,
    onViewChange: (Boolean) -> Unit,
    onRefresh: () -> Unit,
    searchViewModel: SearchViewModel,
    suggestionsViewModel: SuggestionsViewModel,
    clickOrigin: ClickOrigin,
    onBackClick: () -> Unit
) {
    // The collected screen state decides whether the results controls are drawn and whether
    // focusing the field leaves the results screen.
    val srpScreenState by searchViewModel.getScreenStateView().collectAsState()
    val query by searchViewModel.getSearchQueryFlow().collectAsState()
    // Whether the sort menu is expanded is kept in saveable state, so it outlives recreation as
    // well as recomposition.
    var openDialog by rememberSaveable { mutableStateOf(false) }
    // This starts at the first sort option and changes only when a menu item is clicked; the check
    // mark is worked out from searchParameters instead.
    var dropDownState by rememberSaveable { mutableStateOf(sortOptions[0]) }
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusRequester = remember { FocusRequester() }
    // The field is seeded once with the cursor at the end, so a query of "bike" gives
    // TextRange(4). Later changes to the query flow do not reach it; only onValueChange and the
    // clear icon replace it.
    var queryTxtField by remember { mutableStateOf(TextFieldValue(query, TextRange(query.length))) }
    // Runs once when the bar enters composition. If the screen state is already results, the focus
    // change below then switches it to tabs.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
    // Suggestions need at least three characters and are not fetched on the results screen
    LaunchedEffect(query) {
        // The effect restarts on each change of query. srpScreenState is read when it runs but is
        // not a key, so a change of screen state alone does not trigger a fetch.
        if (query.length >= 3 &&
            srpScreenState !is SearchScreenAction.SearchResultsState)
            suggestionsViewModel.fetchSuggestions(query)
    }
    Row(
        modifier = Modifier
            .padding(top = 16.dp)
            .background(SurfaceColors.base)
            .testTag("searchIcon"),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(onClick = onBackClick) {
            Icon(
                painterResource(R.drawable.left_arrow),
                contentDescription = "close"
            )
        }
        TextField(
            value = queryTxtField,
            modifier = Modifier
                .focusRequester(focusRequester)
                .onFocusChanged {
                    // An empty field gives RESULTS_BROWSE_LIST and any text gives
                    // RESULTS_SEARCH_LIST. Once the state is tabs, later focus events do nothing
                    // here.
                    if (it.isFocused && srpScreenState is SearchScreenAction.SearchResultsState) {
                        searchViewModel.setScreenState(SearchScreenAction.TabsScreenState(
                            if (queryTxtField.text.isEmpty()) ClickOrigin.RESULTS_BROWSE_LIST else ClickOrigin.RESULTS_SEARCH_LIST
                        ))
                    }
                }
                .border(2.dp, BorderColors.defaultBorder(), RoundedCornerShape(30.dp))
                .fillMaxWidth()
                .weight(1f),
            textStyle = TextStyleGroupH.body(),
            keyboardOptions = KeyboardOptions.Default.copy(
                autoCorrectEnabled = true,
                imeAction = ImeAction.Search
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    searchViewModel.setKeyword(query)
                    searchViewModel.setSearchFlag(true)
                    onRefresh()
                    searchViewModel.trackSearchCta(clickOrigin, query)
                    keyboardController?.hide()
                }, onSearch = {
                    searchViewModel.setKeyword(query)
                    searchViewModel.setSearchFlag(true)

                    onRefresh()
                    searchViewModel.trackSearchCta(clickOrigin, query)
                    keyboardController?.hide()
                }
            ),
            colors = TextFieldDefaults.textFieldColors(
                textColor = CopyColors.default,
                disabledTextColor = Color.Transparent,
                backgroundColor = Color.White,
                // Remove the underline in every state
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent
            ),
            onValueChange =
                {
                    queryTxtField = it
                    searchViewModel.updateSearchQuery(it.text)
                },
            trailingIcon = {
                if (query.isNotEmpty()) {
                    // Clearing resets the local field, the view model query and the suggestions
                    // together, so the field and the collected query stay in step.
                    Image(
                        imageVector = MeteorIcons.Close,
                        contentDescription = "delete",
                        modifier = Modifier
                            .size(22.dp)
                            .clickable {
                                queryTxtField = TextFieldValue("")
                                searchViewModel.clearSearchQuery()
                                suggestionsViewModel.clearSuggestions()
                            }
                    )
                } else {
                    // Shown while the query is empty. It has no content description, so it is
                    // decorative only.
                    Icon(
                        MeteorIcons.MagnifyingGlass,
                        contentDescription = "",
                        modifier = Modifier.size(22.dp)
                    )
                }
            },
            singleLine = true,
            maxLines = 1
        )
        Spacer(modifier = Modifier.width(6.dp))
        // The view toggles and the sort menu exist only while search results are shown.
        if (srpScreenState is SearchScreenAction.SearchResultsState) {
            // The list icon is highlighted when getCategoryChangedStateValue() is false and the
            // grid icon when it is true, so exactly one of the two carries the accent colour.
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_listview),
                contentDescription = "list view",
                modifier = Modifier
                    .padding(end = 7.dp)
                    .size(18.dp)
                    .testTag("listView")
                    .clickable { onViewChange(false) },
                tint = if (!searchViewModel.getCategoryChangedStateValue().value) ThemeColors.brand.accent else CopyColors.CopySecondary
            )
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_galleryview),
                contentDescription = "back arrow",
                modifier = Modifier
                    .padding(start = 7.dp, end = 15.dp)
                    .testTag("gridView")
                    .size(18.dp)
                    .clickable { onViewChange(true) },
                tint = if (searchViewModel.getCategoryChangedStateValue().value) ThemeColors.brand.accent else CopyColors.CopySecondary
            )
            // The Box anchors the dropdown to the sort icon.
            Box {
                // Clicking the icon toggles the menu, so a second click closes it.
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_sort),
                    contentDescription = "sort view",
                    modifier = Modifier
                        .padding(horizontal = 7.dp)
                        .testTag("manyOption")
                        .size(18.dp)
                        .clickable { openDialog = !openDialog },
                    tint = CopyColors.CopySecondary
                )
                // Tapping outside the menu closes it without changing the sort.
                DropdownMenu(
                    expanded = openDialog,
                    onDismissRequest = { openDialog = false }
                ) {
                    // selectedSort is the same for every item, because it comes from the sort type
                    // in searchParameters and not from dropDownState.
                    sortOptions.forEachIndexed { index, option ->
                        val selectedSort = toSortLabel(searchParameters.value.sortType)
                        // The sort type is set before onRefresh runs, so the refresh happens after
                        // the view model holds the new sort. The menu also closes on every pick,
                        // including the option already selected.
                        DropdownMenuItem(
                            onClick = {
                                dropDownState = sortOptions[index]
                                searchViewModel.setSortType(dropDownState)
                                openDialog = false
                                onRefresh()
                            }
                        ) {
                            // Passing the index lets the item compare the label from
                            // searchParameters against the matching entry in sortOptions.
                            SearchOptionsTopBarMenuItem(option, selectedSort, index)
                        }
                    }
                }
            }
        }
    }
}
