/*
 * Adapts MessageListViewModel.clearAdError into a () -> Unit callback value.
 */
package com.drarotor.au.app.messages.ui.view.compose

import com.drarotor.au.app.messages.ui.viewmodel.MessageListViewModel

private class ClearAdErrorFunction(private val viewModel: MessageListViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.clearAdError()
    }
}
