package com.ebay.app.syi.common.ui

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

// Pointer input handler that does nothing with the events it receives
internal object NoOpPointerInputHandler : PointerInputEventHandler {
    /**
     * Returns at once without reading any pointer events.
     */
    override suspend fun PointerInputScope.invoke() { }
}
