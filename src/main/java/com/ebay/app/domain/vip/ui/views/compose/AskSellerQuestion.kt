/*
 * Draws a centered, clickable label for the string resource id inside a button-coloured box that
 * is inset 64dp horizontally and 16dp vertically; tapping the label calls onClick.
 */
package com.ebay.app.domain.vip.ui.views.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.velderex.uicomponents.theme.ThemeColors
import com.velderex.uicomponents.theme.GumtreeTypography

@Composable
fun AskSellerQuestions(id: Int, onClick: () -> Unit) {
    // Padding comes first, so both backgrounds fill only the inset area; the button background is
    // drawn last and covers the white one.
    Box(
        modifier = Modifier.padding(horizontal = 64.dp, vertical = 16.dp)
            .background(color = Color.White)
            .fillMaxWidth()
            .background(color = ThemeColors.button().background()),
    ) {
        // Because clickable comes after the vertical padding, only the text itself responds to
        // taps, not the 16dp above and below it.
        Text(
            text = stringResource(id),
            modifier = Modifier.padding(vertical = 16.dp)
                .align(Alignment.Center)
                .clickable { onClick() },
            color = ThemeColors.button().content(),
            style = GumtreeTypography.caption,
            textAlign = TextAlign.Center
        )
    }
}
