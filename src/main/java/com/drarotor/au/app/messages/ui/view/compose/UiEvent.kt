/*
 * Sealed set of UI states a screen can be in. Failure is the only state that carries data, an Int
 * named paymentRequest.
 */
package com.drarotor.au.app.messages.ui.view.compose

sealed class UiEvent {

    object Idle : UiEvent()
    object Loading : UiEvent()
    object Success : UiEvent()
    class Failure(val paymentRequest: Int) : UiEvent()
    object Empty : UiEvent()
    object Dismissed : UiEvent()
    object Refreshing : UiEvent()
    object Retrying : UiEvent()
    object Cancelled : UiEvent()

}
