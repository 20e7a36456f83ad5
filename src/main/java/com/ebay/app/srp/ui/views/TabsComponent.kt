/*
 * Shows a search panel with two tabs, Recent and Saved, and the list for whichever tab is selected
 * below them. The selected index lives in one saveable MutableIntState that starts at 0. The
 * helpers at the end of the file read and write it. Reading it during composition makes both the
 * tab row and the content area recompose when a tab click writes a new index. Item clicks from
 * either list go to the caller's callbacks.
 */
package com.ebay.app.srp.ui.views

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.savedsearches.SavedSearchListItemData
import app.ui.colors.SurfaceTokenGroupE
import app.ui.colors.SurfaceTokenGroupJ
import app.ui.colors.SurfaceTokenGroupN
import colors.DisabledTabColorThree
import colors.DisabledTabColorTwo
import colors.EnabledTabColorOne
import colors.EnabledTabColorThree
import colors.EnabledTabColorTwo
import com.ebay.app.domain.savedsearches.ui.SavedSearchesListScreen
import com.ebay.app.domain.savedsearches.ui.SavedSearchesViewModel
import com.drarotor.au.app.search_suggestions.ui.RecentSearchesScreen
import suggestions.SuggestionModel

/**
 * The caller supplies the saved-searches view model, which is passed straight to the Saved tab's
 * list.
 */
@Composable
fun TabsComponent(
    onSavedSearchItemClicked: (SavedSearchListItemData) -> Unit,
    onRecentSearchItemClicked: (SuggestionModel) -> Unit,
    savedSearchesViewModel: SavedSearchesViewModel
) {

    // rememberSaveable keeps the chosen tab across recompositions and saved-state restoration, so
    // the Recent tab at index 0 shows only on first entry.
    val selectedTab = rememberSaveable { createSelectedTabState() }

    // The list positions matter: index 0 must stay Recent and 1 Saved, because the when block
    // below picks content by those same numbers.
    val tabTitles = listOf("Recent", "Saved")
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp)
    ) {

        // The indicator looks up tabPositions with the selected index, so that index must stay
        // between 0 and tabTitles.size - 1.
        TabRow(
            selectedTabIndex = selectedTab.getSelectedTabIndex(),
            backgroundColor = SurfaceTokenGroupE.EnabledTabColorOne,
            indicator = { tabPositions ->
                TabRowDefaults.Indicator(
                    Modifier.tabIndicatorOffset(tabPositions[selectedTab.getSelectedTabIndex()]),
                    color = SurfaceTokenGroupJ.EnabledTabColorTwo
                )
            },
        ) {

            tabTitles.forEachIndexed { index, title ->
                val isSelected = selectedTab.getSelectedTabIndex() == index
                // Keyed on the state object and index, each tab keeps the same click lambda
                // between recompositions.
                val onTabSelected = remember(selectedTab, index) {
                    {
                        selectedTab.setSelectedTabIndex(index)
                    }
                }

                Tab(
                    selected = isSelected,
                    onClick = onTabSelected,
                    text = {
                        Text(
                            text = title,
                            color = if (isSelected) SurfaceTokenGroupN.EnabledTabColorThree else SurfaceTokenGroupN.DisabledTabColorThree
                        )
                    },
                    selectedContentColor = SurfaceTokenGroupJ.EnabledTabColorTwo,
                    unselectedContentColor = SurfaceTokenGroupJ.DisabledTabColorTwo
                )
            }
        }

        // There is no else branch, so an index other than 0 or 1 draws the tabs with no content
        // beneath them.
        when (selectedTab.getSelectedTabIndex()) {
            0 -> {
                // Keyed on the caller's callback, so the wrapper is rebuilt only when a different
                // callback is passed in.
                val onRecentItemClicked = remember(onRecentSearchItemClicked) {
                    { item: SuggestionModel ->
                        onRecentSearchItemClicked(item)
                    }
                }
                RecentSearchesScreen(onSelect = onRecentItemClicked)
            }
            1 -> {
                // This lambda is passed as onItemClicked, so it forwards plain item clicks to
                // onSavedSearchItemClicked.
                val onEditClicked = remember(onSavedSearchItemClicked) {
                    { item: SavedSearchListItemData ->
                        onSavedSearchItemClicked(item)
                    }
                }
                // The edit action is ignored in this tab
                val onDeleteClicked = remember {
                    { _: SavedSearchListItemData -> }
                }
                // Item clicks are forwarded to the caller. Edit clicks do nothing here.
                SavedSearchesListScreen(
                    onItemClicked = onEditClicked,
                    onEditClicked = onDeleteClicked,
                    savedSearchesViewModel = savedSearchesViewModel
                )
            }
        }
    }
}

/**
 * Every tab starts at index 0, the Recent tab.
 */
private fun createSelectedTabState(): MutableIntState = mutableIntStateOf(0)

/**
 * Reading intValue inside a composable registers a snapshot read, which drives the recomposition.
 */
private fun MutableIntState.getSelectedTabIndex(): Int = intValue

/**
 * Writing intValue schedules recomposition of every scope that read the index.
 */
private fun MutableIntState.setSelectedTabIndex(index: Int) {
    intValue = index
}
