/*
 * These are Compose pill buttons. BasePill draws a rounded, padded, clickable box whose colors
 * follow the selected flag, and Pill wraps it in a Box that carries the caller's modifier.
 * PillsGroup lays the pills out in a horizontally scrolling row and keeps the selected index in
 * its own remembered state. A tap updates that state before the new index is passed to the
 * caller's callback.
 */
package ui.pills

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.ui.colors.PillsStyleFirst
import app.ui.colors.PillsStyleSecond
import app.ui.colors.getDisabledColor
import app.ui.colors.getEnabledColor
import app.ui.fonts.SubheadlineTextScope
import app.ui.fonts.Regular as regular

@Composable
private fun BasePill(
    text: String,
    selected: Boolean,
    onSelected: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Selected pills use the enabled variants of both styles and unselected ones use the disabled
    // variants; the first style fills the background and the second colors the text.
    val (backgroundColor, textColor) = if (selected) {
        Pair(PillsStyleFirst.getEnabledColor(), PillsStyleSecond.getEnabledColor())
    } else {
        Pair(PillsStyleFirst.getDisabledColor(), PillsStyleSecond.getDisabledColor())
    }

    // Clipping before the background keeps the fill inside the 8dp corners, and padding after
    // clickable makes the whole padded area respond to taps.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .background(backgroundColor)
            .clickable(onClick = onSelected)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = text,
            color = textColor,
            style = SubheadlineTextScope.regular,
        )
    }
}

/** Individual pill button */
@Composable
fun Pill(
    text: String,
    selected: Boolean,
    onSelected: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier goes on this outer Box while BasePill keeps its default Modifier, so
    // sizing or test tags land on the wrapper.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        BasePill(text, selected, onSelected)
    }
}

/** Group of horizontally scrollable pills with selection logic */
@Composable
fun PillsGroup(
    pills: List<String>,
    onSelected: (Int) -> Unit,
    modifier: Modifier = Modifier,
    initialSelectedIndex: Int = -1,
    scrollState: ScrollState = rememberScrollState()
) {
    // This state is remembered without a key, so initialSelectedIndex is read only on first
    // composition and later changes to it don't reset the selection; the default -1 matches no
    // index, so no pill starts selected.
    var selectedIndex by remember { mutableIntStateOf(initialSelectedIndex) }

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        Row(
            modifier = Modifier.horizontalScroll(scrollState),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Each pill compares its index with selectedIndex, and a tap stores the index before
            // calling back, so tapping the third pill sets and reports 2; test tags come from the
            // label, so equal labels share a tag.
            pills.forEachIndexed { index, text ->
                Pill(
                    text = text,
                    selected = index == selectedIndex,
                    onSelected = {
                        selectedIndex = index
                        onSelected(selectedIndex)
                    },
                    modifier = Modifier.testTag("${text} Tab")
                )
            }
        }
    }
}
