/*
 * Pointer input handler with an empty invoke body, so it reads no pointer events and returns
 * immediately.
 */
package com.drarotor.au.app.useraccount.login.ui.view.compose

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

object NoOpPointerInputHandlerOne : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
    }
}
