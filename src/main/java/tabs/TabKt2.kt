/*
 * Renders a scrollable row of text-only tabs above the selected tab's content. The selected index
 * lives in a saveable MutableIntState built once from selectedIndex. Each composition reads it and
 * clamps it to the current list, and that one value drives the row, indicator, colors and content
 * box. A click writes the new index into the state, which recomposes the row and swaps the
 * content, then reports the tab's title to onTabSelected.
 */
package tabs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Tab
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.colors.SurfaceTokenGroupE
import app.ui.colors.SurfaceTokenGroupJ
import app.ui.colors.SurfaceTokenGroupN
import app.ui.colors.disabledTabColorOne
import app.ui.colors.disabledTabColorThree
import app.ui.colors.disabledTabColorTwo
import app.ui.colors.enabledTabColorOne
import app.ui.colors.enabledTabColorThree
import app.ui.colors.enabledTabColorTwo
import app.ui.fonts.BodyTextScope
import app.ui.fonts.Bold

@Composable
fun Tab(
    tabs: List<TabItem>,
    selectedIndex: Int = 0,
    onTabSelected: ((String) -> Unit)? = null,
) {
    // An empty list renders nothing, which also keeps tabs[selectedTabIndex] below from indexing
    // an empty list.
    if (tabs.isEmpty()) return
    // Any tab with an icon throws IllegalArgumentException, since only titles are drawn.
    require(tabs.all { it.icon == null }) { "Icon of tab title is not implemented" }

    // With no keys, selectedIndex is read only on first composition; later changes to the argument
    // do not move the selection.
    var state = rememberSaveable {
        createTabState(selectedIndex, tabs)
    }

    // Clamps a saved index that outlived a shorter list; for example, a saved 4 with three tabs
    // gives 2.
    val selectedTabIndex = getSelectedIndex(state).coerceAtMost(tabs.lastIndex)

    Column(modifier = Modifier.fillMaxWidth()) {
        Box(modifier = Modifier.fillMaxWidth()) {
            // The row background takes the selected color only when the last tab is selected; the
            // empty divider lambda drops the row's own divider in favour of the one drawn below.
            ScrollableTabRow(
                selectedTabIndex = selectedTabIndex,
                backgroundColor = chooseBackgroundColor(selectedTabIndex == tabs.lastIndex),
                edgePadding = 0.dp,
                indicator = { tabPositions ->
                    Box(modifier = Modifier) {
                        // Full-width 2dp track, drawn before the indicator so the indicator paints
                        // over it.
                        Spacer(
                            modifier = Modifier
                                .height(2.dp)
                                .fillMaxWidth()
                                .background(SurfaceTokenGroupJ.disabledTabColorTwo)
                                .align(Alignment.BottomStart)
                        )
                        TabRowDefaults.Indicator(
                            modifier = Modifier
                                .tabIndicatorOffset(tabPositions[selectedTabIndex])
                                .height(2.dp)
                                .align(Alignment.BottomStart),
                            color = SurfaceTokenGroupJ.enabledTabColorTwo,
                        )
                    }
                },
                divider = TabComposables.contentLambda,
            ) {
                tabs.forEachIndexed { index, tabItem ->
                    val isSelected = index == selectedTabIndex

                    // The callback receives the title, not the index, so tabs with equal titles
                    // look the same to the caller.
                    Tab(
                        selected = isSelected,
                        onClick = {
                            setTabIndex(state, index)
                            onTabSelected?.invoke(tabItem.title)
                        },

                        modifier = Modifier
                            .background(backgroundColor(isSelected)),
                        content = {
                            val textColor = when {
                                isSelected ->  SurfaceTokenGroupN.enabledTabColorThree
                                else -> SurfaceTokenGroupN.disabledTabColorThree
                            }

                            Text(
                                text = tabItem.title,
                                modifier = Modifier
                                    .padding(horizontal = 16.dp, vertical = 12.dp)
                                    .align(Alignment.CenterHorizontally),
                                color = textColor,
                                style = BodyTextScope.Bold,
                            )
                        }
                    )
                }
            }

            // Drawn after the tab row inside the same Box, so this 1dp line sits on top of the
            // row's bottom edge.
            TabRowDefaults.Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
                thickness = 1.dp,
                color = SurfaceTokenGroupJ.disabledTabColorTwo
            )
        }

        Box(
            modifier = Modifier
                .fillMaxHeight()
                .background(SurfaceTokenGroupE.enabledTabColorOne)
        ) {
            // Only the selected tab's content is composed; the others leave composition when
            // deselected.
            tabs[selectedTabIndex].content()
        }
    }
}


private fun createTabState(selectedIndex: Int, tabs: List<TabItem>): MutableIntState {
    // Falls back to 0 for any out-of-range start index, for example 5 or -1 with three tabs.
    return mutableIntStateOf(if (selectedIndex in tabs.indices) selectedIndex else 0)
}

private fun getSelectedIndex(state: MutableIntState): Int {
    return state.intValue
}

private fun setSelectedIndex(state: MutableIntState, index: Int) {
    state.intValue = index
}

/**
 * Public entry point that changes the selection through the same state the clicks use.
 */
fun setTabIndex(state: MutableIntState, i: Int) {
    setSelectedIndex(state, i)
}

@Composable
fun backgroundColor(isSelected: Boolean) = chooseBackgroundColor(isSelected)

@Composable
private fun chooseBackgroundColor(isSelected: Boolean): Color {
    return if (isSelected)
        SurfaceTokenGroupE.enabledTabColorOne
    else
        SurfaceTokenGroupE.disabledTabColorOne
}
