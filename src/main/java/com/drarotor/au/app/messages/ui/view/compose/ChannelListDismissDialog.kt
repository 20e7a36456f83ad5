/*
 * Dismiss callback for the delete-confirmation dialog that only sets its flag to false, leaving
 * selection untouched.
 */
package com.drarotor.au.app.messages.ui.view.compose

import androidx.compose.runtime.MutableState

internal class ChannelListDismissDialog(
    private val showDeleteConfirmationState: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        updateDeleteConfirmation(showDeleteConfirmationState, false)
    }
}
