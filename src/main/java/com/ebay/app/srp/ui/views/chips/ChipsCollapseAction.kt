package com.ebay.app.srp.ui.views.chips

import androidx.compose.runtime.MutableState

/**
 * Action to collapse the chips dropdown menu.
 */
internal class ChipsCollapseAction(
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Only clears the expanded flag. It does not call any dismiss or selection callback.
     */
    override fun invoke() {
        expanded.value = false
    }
}
