/*
 * Shows one error message as a full-width, start-aligned row, drawn with the shared info text in
 * the error status color. The layout modifier below moves that text down so its last baseline
 * lands on the bottom edge of its own bounds.
 */
package com.ebay.app.syi.adform.ui.dynamicviews.group

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.AlignmentLine
import androidx.compose.ui.layout.LastBaseline
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.InfoText
import com.velderex.uicomponents.R

@Composable
fun showErrorText(text: String) {

    Row(
        modifier = Modifier
            .testTag("errorViewTestTag")
            .fillMaxWidth()
            .padding(top = 2.dp),
        horizontalArrangement = Arrangement.Start
    ) {
        InfoText(
            text = text,
            modifier = Modifier
                .padding(start = 8.dp)
                .lastBaselineToBottom(0.dp),
            color = colorResource(R.color.global_status_error),
        )
    }
}

// Places the content so that its last baseline sits the given distance above the bottom edge.
fun Modifier.lastBaselineToBottom(lastBaselineToBottom: Dp) = this.layout { measurable, constraints ->
    val placeable = measurable.measure(constraints)
    // Throws IllegalStateException when the measured content reports no last baseline, so this
    // modifier works only on content that has text baselines.
    check(placeable[LastBaseline] != AlignmentLine.Unspecified)
    val placeableBaseline = placeable[LastBaseline]
    // With height 20px, baseline 16px and 0.dp, y = 4, so the baseline lands at 20, the bottom
    // edge, and any descenders are drawn past the bounds.
    val y = placeable.height - placeableBaseline - lastBaselineToBottom.roundToPx()
    // Keeps the measured size, so only the content's position changes, not the space it takes in
    // the row.
    layout(placeable.width, placeable.height) {
        placeable.placeRelative(0, y)
    }
}
