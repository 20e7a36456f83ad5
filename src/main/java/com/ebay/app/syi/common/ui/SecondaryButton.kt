/*
 * Draws a bordered, fixed-height text button in theme colours that sends a SecondaryButtonClick
 * event on the given event flow when tapped.
 */
package com.ebay.app.syi.common.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.adform.ui.events.SecondaryButtonClick
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.TextFonts
import com.velderex.uicomponents.theme.ThemeColors

@Composable
fun SecondaryButton(modifier: Modifier, eventFlow: EventFlow, secondButtonText: String) {
    // This local name hides the parameter, so the button below gets the caller's modifier with the
    // 1 dp rounded border and BUTTON_HEIGHT added after it.
    val modifier = modifier.border(
        width = 1.dp,
        color = ThemeColors.surface().border(),
        shape = RoundedCornerShape(4.dp)
    ).height(BUTTON_HEIGHT)

    // Every click emits the same SecondaryButtonClick with no payload, so listeners cannot tell
    // which secondary button sent it.
    TextButton(onClick = { eventFlow.emit(SecondaryButtonClick) },
        modifier = modifier,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = ThemeColors.surface().background(),
            contentColor = ThemeColors.content().primary()
        )
    ) {
        Text(secondButtonText, fontFamily = TextFonts.buttonFont())
    }
}
