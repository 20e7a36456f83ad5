/*
 * Wires a secondary button to the form's event flow so that a click first drops keyboard focus and
 * then emits ResumeEvent.
 */
package com.ebay.app.syi.common.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import app.ui.buttons.SecondaryButton
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.adform.ui.events.ResumeEvent

@Composable
fun SecondaryButton(modifier: Modifier, eventFlow: EventFlow, secondButtonText: String) {
    // The focus manager is read here during composition because the click lambda runs outside
    // composition.
    val focusManager = LocalFocusManager.current
    SecondaryButton(
        modifier = modifier,
        secondButtonText = secondButtonText,
        onClick = { clearFocusAndSend(focusManager, eventFlow) }
    )
}

private fun clearFocusAndSend(focusManager: FocusManager, flow: EventFlow) {
    // Focus is cleared before the event fires, so any focused field has lost focus by the time
    // ResumeEvent is sent.
    focusManager.clearFocus()
    flow.fireEvent(ResumeEvent)
}
