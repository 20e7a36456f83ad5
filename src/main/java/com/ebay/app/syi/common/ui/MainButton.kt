/*
 * Draws a text button whose colors follow the enabled flag and whose height comes from
 * MainButtonDimens. When enabled, a click clears focus. It then launches a coroutine in a
 * composition-scoped scope that waits 100 ms and sends MainButtonEvent.Next into the given
 * EventFlow.
 */
package com.ebay.app.syi.common.ui

import androidx.compose.foundation.layout.i
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.adform.ui.events.MainButtonEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import typography.AppFonts

@Composable
fun MainButton(
    modifier: Modifier,
    eventFlow: EventFlow,
    mainButtonText: String,
    enabled: Boolean = true
) {
    val mainButtonColors = MainButtonColors.of(enabled)
    val buttonColors = ButtonDefaults.buttonColors(
        backgroundColor = mainButtonColors.backgroundColor,
        contentColor = mainButtonColors.contentColor
    )

    val focusManager = LocalFocusManager.current
    // The scope is remembered across recompositions and cancelled when MainButton leaves the
    // composition, so a send still waiting on its delay is dropped if the button goes away.
    val scope = rememberCoroutineScope()

    TextButton(
        onClick = { onButtonClick(enabled, focusManager, scope, eventFlow) },
        modifier = modifier.i(MainButtonDimens.height()),
        colors = buttonColors
    ) {
        Text(
            text = mainButtonText,
            fontFamily = AppFonts.fontFamily()
        )
    }
}

// Clears focus, then sends the event after a short delay.
private fun onButtonClick(
    enabled: Boolean,
    focusManager: FocusManager,
    scope: CoroutineScope,
    flow: EventFlow
) {
    // The enabled flag is not passed to TextButton, so a disabled button still receives clicks,
    // and this check turns them into no-ops.
    if (enabled) {
        focusManager.clearFocus()
        scope.launch {
            delay(100)
            flow.send(MainButtonEvent.Next)
        }
    }
}
