/*
 * Sealed set of one-off events: an error with an optional message, or one of two navigation
 * targets.
 */
package com.drarotor.au.app.payment.payments.ui.viewmodel

sealed interface PaymentsManageOrderEvent {
    data class ShowError(val message: String? = null) : PaymentsManageOrderEvent

    data object NavigateToFundsReleased : PaymentsManageOrderEvent
    data object NavigateToPaymentPaused : PaymentsManageOrderEvent
}
