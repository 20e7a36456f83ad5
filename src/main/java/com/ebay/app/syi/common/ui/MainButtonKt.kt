/*
 * Wraps the shared MainButton so that a click clears focus and then fires ContinueEvent on the
 * given EventFlow, with enabled passed through as the button's clickable flag.
 */
package com.ebay.app.syi.common.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager

import app.ui.buttons.MainButton

import com.ebay.app.syi.adform.ui.events.ContinueEvent
import com.ebay.app.syi.adform.ui.events.EventFlow

@Composable
fun MainButton(
    modifier: Modifier,
    eventFlow: EventFlow,
    mainButtonText: String,
    enabled: Boolean = true
) {
    val focusManager = LocalFocusManager.current
    MainButton(
        modifier = modifier,
        mainButtonText = mainButtonText,
        clickable = enabled,
        onClick = {
            focusAndSendEvent(
                focusManager,
                eventFlow
            )
        })
}

/**
 * Focus is cleared before the event fires, so any focused field has already lost focus when
 * ContinueEvent is handled.
 */
private fun focusAndSendEvent(focusManager: FocusManager, flow: EventFlow) {
    focusManager.clearFocus()
    flow.fireEvent(ContinueEvent)
}
