/*
 * Shows bundle options as a horizontal carousel with a row of indicator dots beneath it, and fires
 * a BundleOptionEvent on eventFlow whenever an option becomes selected. The scroll position is
 * tracked as a fractional item index derived from the list state. That index highlights the
 * matching dot and, once it has stayed unchanged for 300 ms, snaps the row to the nearest item. On
 * first composition the row scrolls to its end and back to the selected option, then announces
 * that option. Tapping an enabled option stores its id in viewData and fires the same event.
 */
package com.ebay.app.syi.feature.components.bundle

import android.annotation.SuppressLint
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.feature.components.bundle.option.BundleOptionViewData
import bundle.option.BundleOptionHorizontalField
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.theme.ThemeAccessors
import kotlin.math.roundToInt

@SuppressLint("UnrememberedMutableState")
@Composable
fun BundleHorizontalField(viewData: BundleViewData, eventFlow: EventFlow) {
    // Converts dp to pixels to match the list's pixel offsets, e.g. 400 dp at density 2.5 gives
    // 1000 px.
    val screenWidth = LocalConfiguration.current.screenWidthDp * LocalDensity.current.density

    val coroutineScope = rememberCoroutineScope()
    val state = rememberLazyListState()

    // Readers of .value are notified only when the computed fraction changes, so both the
    // indicator and the snap effect follow scrolling.
    val centerItemIndex = derivedStateOf {
        // Assumes each item spans 80% of the screen, e.g. 800 px on a 1000 px screen.
        computeScrollPosition(state, screenWidth * 0.8)
    }

    // One state instance is shared by every item as its maxHeight, so all items see the same
    // value.
    val selectedIndexState = remember { mutableStateOf(0) }

    Column {
        LazyRow(
            modifier = Modifier.background(Color.White),
            contentPadding = PaddingValues(horizontal = 10.dp, vertical = 0.dp),
            state = state,
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            buildLazyRowContent(viewData, selectedIndexState, eventFlow)
        }

        Spacer(modifier = Modifier.size(16.dp))
        CarouselIndicator(viewData, centerItemIndex)
        Spacer(modifier = Modifier.size(16.dp))
    }

    // Scroll to the last option, then back to the selected one
    LaunchedEffect(Unit) {
        coroutineScope.launch {
            // Falls back to the second option (or the only one) when nothing matches
            val index = viewData.bundleOptions.indexOfFirst { it.id == viewData.selectedId }.let {
                // With three options and no match this picks index 1; with a single option it
                // picks 0.
                if (it == -1) 1.coerceAtMost(viewData.bundleOptions.lastIndex) else it
            }

            state.animateScrollToItem(viewData.bundleOptions.lastIndex)
            // Pauses between the two scrolls so the row visibly moves back to the selection.
            delay(300)
            state.animateScrollToItem(index)
            // Fired after scrolling, so the initial selection is announced without a tap.
            eventFlow.fireEvent(BundleOptionEvent(viewData.bundleOptions[index]))
        }
    }

    // Snap to the nearest item once the position has stayed unchanged for a moment
    LaunchedEffect(centerItemIndex.value) {
        // A new position restarts this effect and cancels the pending snap, so snapping happens
        // only after scrolling pauses.
        launch {
            Log.d("ScrollTracking", centerItemIndex.value.toString())
            delay(300)
            // Rounds to the nearest item, e.g. 1.6 snaps to item 2.
            state.scrollToItem(centerItemIndex.value.roundToInt())
        }
    }
}

private fun computeScrollPosition(state: LazyListState, itemWidth: Double): Double {
    val px = state.firstVisibleItemScrollOffset
    // Adds the offset as a fraction of one item, e.g. index 1 with a 400 px offset and 800 px
    // items gives 1.5.
    val scrollPosition = state.firstVisibleItemIndex + px / itemWidth
    Log.d("ScrollTracking", "$px $scrollPosition ${scrollPosition.roundToInt()}")
    return scrollPosition
}

// region Lazy List
private fun LazyListScope.buildLazyRowContent(
    viewData: BundleViewData,
    selectedIndexState: MutableState<Int>,
    eventFlow: EventFlow,
) {
    // Taps on disabled options are ignored.
    fun selectOption(data: BundleOptionViewData) {
        if (data.isEnabled) {
            viewData.selectedId = data.id
            viewData.bundleOptions
                .find { option -> option.id == data.id }
                ?.let { option -> eventFlow.fireEvent(BundleOptionEvent(option)) }
        }
    }

    items(viewData.bundleOptions.size) { index ->
        val data = viewData.bundleOptions[index]
        // A disabled option is never drawn as selected, even if its id matches.
        val selected = (data.id == viewData.selectedId) && data.isEnabled

        val modifier = Modifier

        BundleOptionHorizontalField(
            bundleFeature = data,
            isSelected = selected,
            modifier = modifier,
            maxHeight = selectedIndexState,
            onClick = { selectOption(data) },
        )
    }
}

// endregion

// region Indicator
@Composable
private fun CarouselIndicator(viewData: BundleViewData, centerItemIndex: State<Double>) {
    Row {
        // Weighted spacers on both sides center the dots.
        Spacer(Modifier.weight(1f))

        val size = viewData.bundleOptions.size
        for (i in 0 until size) {
            if (i != 0) Spacer(modifier = Modifier.width(12.dp))
            CircleComponent(
                color = if (i == centerItemIndex.value.roundToInt()) {
                    ThemeAccessors.elevationScheme.activeColor
                } else {
                    ThemeAccessors.iconColors.inactiveColor
                },
            )
        }

        Spacer(Modifier.weight(1f))
    }
}

// endregion
