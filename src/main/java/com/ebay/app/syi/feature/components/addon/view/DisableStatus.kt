/*
 * Draws a small badge that shows the given text in the bold caption style and the inverse text
 * color, on a rounded background in the status color.
 */
package com.ebay.app.syi.feature.components.addon.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.boldCaptionSm
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.text
import com.velderex.uicomponents.theme.backgroundColors
import com.velderex.uicomponents.theme.textColors

@Composable
fun DisableStatus(content: String) {
    // Modifier order matters here. The 4dp vertical padding lies outside the background and the
    // 8dp horizontal padding lies inside it. The 0.8 alpha comes after the background, so it dims
    // only the text, not the badge color.
    Box(
        modifier = Modifier
            .padding(vertical = 4.dp)
            .background(backgroundColors().status, RoundedCornerShape(6.dp))
            .padding(horizontal = 8.dp)
            .alpha(0.8f),
        contentAlignment = Alignment.TopStart
    ) {
        // The text's own 4dp padding adds to the outer values, leaving 12dp between each side edge
        // and the text, and 4dp above and below it.
        text(text = content, modifier = Modifier.padding(4.dp), color = textColors().inverse, textStyle = TextStyle.boldCaptionSm())
    }
}
