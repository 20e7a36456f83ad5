/*
 * Pointer input handler with an empty suspend invoke, so it reads no pointer events and completes
 * immediately.
 */
package com.drarotor.au.app.useraccount.login.ui.view.compose

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

object NoOpPointerInputHandlerTwo : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
    }
}
