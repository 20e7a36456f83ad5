package com.ebay.app.syi.checkout.ui

/**
 * Sealed, so a `when` expression over these five needs no else branch.
 */
sealed class CheckoutEvent {
    object DismissEvent : CheckoutEvent()
    object BackEvent : CheckoutEvent()
    object SuccessEvent : CheckoutEvent()
    object RetryEvent : CheckoutEvent()
    data class ShowToastEvent(val message : String) : CheckoutEvent()
}
