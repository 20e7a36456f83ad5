/*
 * Draws full-width padded Compose text buttons that, when pressed while enabled, first clear
 * keyboard focus and then either fire ContinueEvent on an EventFlow or run a caller's lambda. Both
 * overloads build the same colors from MainButtonColors for the enabled state and the same layout,
 * and each hands its click to a private helper. The enabled flag is not passed to TextButton, so a
 * disabled button still takes clicks. The helper drops them, and the button's colors are what mark
 * it as disabled.
 */
package com.ebay.app.syi.common.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import app.ui.buttons.MainButtonColors
import com.ebay.app.syi.adform.ui.events.ContinueEvent
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.velderex.uicomponents.compose.AppFonts

@Composable
fun FullMainButton(flow: EventFlow, mainButtonText: String, enabled: Boolean = true) {
    val focusManager = LocalFocusManager.current
    // The colors depend on enabled, so a disabled button is told apart only by these colors.
    val mainButtonColors = MainButtonColors.colors(enabled)
    val colors = ButtonDefaults.buttonColors(backgroundColor = mainButtonColors.backgroundColor,
                                             contentColor = mainButtonColors.textColor)

    TextButton(onClick = { clearFocusAndSend(enabled, focusManager, flow) },
           modifier = Modifier
                   .padding(8.dp)
                   .height(minTouchTarget)
                   .fillMaxWidth(),
           colors = colors) {
        Text(text = mainButtonText, fontFamily = AppFonts.fontFamily())
    }
}

@Composable
fun FullMainButton(onClick: () -> Unit, mainButtonText: String, enabled: Boolean = true) {
    val focusManager = LocalFocusManager.current
    val mainButtonColors = MainButtonColors.colors(enabled)
    val colors = ButtonDefaults.buttonColors(backgroundColor = mainButtonColors.backgroundColor,
                                             contentColor = mainButtonColors.textColor)

    TextButton(onClick = { clearFocusAndInvoke(enabled, focusManager, onClick) },
           modifier = Modifier
                   .padding(8.dp)
                   .height(minTouchTarget)
                   .fillMaxWidth(),
           colors = colors) {
        Text(text = mainButtonText, fontFamily = AppFonts.fontFamily())
    }
}

/**
 * Clearing focus first makes any focused input give up focus before the flow reacts to
 * ContinueEvent. When enabled is false, nothing happens.
 */
private fun clearFocusAndSend(enabled: Boolean, focusManager: FocusManager, flow: EventFlow) {
    if (enabled) {
        focusManager.clearFocus()
        flow.fireEvent(ContinueEvent)
    }
}

/**
 * Same gating and order as clearFocusAndSend, but control goes to the caller's onClick instead of
 * the event flow.
 */
private fun clearFocusAndInvoke(enabled: Boolean,
                                focusManager: FocusManager,
                                onClick: () -> Unit) {
    if (enabled) {
        focusManager.clearFocus()
        onClick.invoke()
    }
}
