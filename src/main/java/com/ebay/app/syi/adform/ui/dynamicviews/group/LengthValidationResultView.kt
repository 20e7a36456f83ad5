/*
 * Shows a length-check result as one full-width row. A small rounded progress bar, vertically
 * centred, comes first, followed by the hint title in the group body style. The caller chooses the
 * bar's fill and track colours.
 */
package com.ebay.app.syi.adform.ui.dynamicviews.group

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.TextStyleGroupH
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.Text

@Composable
fun showLengthResult(title: String, progress: Float, color: Color, trackColor: Color) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 4.dp, top = 8.dp),
        horizontalArrangement = Arrangement.Start
    ) {
        // The outer 8dp end padding adds to the bar's own inner padding and spaces the bar away
        // from the title text.
        showLinearProgress(
            progress,
            modifier = Modifier
                .padding(end = 8.dp)
                .align(Alignment.CenterVertically),
            color = color,
            trackColor = trackColor
        )

        Text(text = title, style = TextStyleGroupH.body())
    }
}
