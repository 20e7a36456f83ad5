package com.ebay.app.syi.adform.ui.dynamicviews.group

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.contentColors
import com.ebay.app.syi.adform.ui.common.infoText

/**
 * Shows startText full width in the primary content color, 8dp below the content above it, with no
 * start inset.
 */
@Composable
fun showBottomHint(startText: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp),
        horizontalArrangement = Arrangement.Start
    ) {
        infoText(startText, color = contentColors.primary)
    }
}
