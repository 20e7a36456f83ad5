/*
 * Shows a hint string as a full-width, start-aligned row 8dp below the content above it, drawn
 * with the shared info text in the theme's primary content color.
 */
package com.ebay.app.syi.adform.ui.dynamicviews.group

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.ThemeAccessors
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.InfoText

@Composable
fun showBottomHint(startText: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp),
        horizontalArrangement = Arrangement.Start
    ) {
        InfoText(startText, color = ThemeAccessors.contentColors.primary)
    }
}
