package com.ebay.app.syi.checkout.ui

import com.ebay.app.syi.adform.ui.events.UiEvent

/**
 * Fired when the checkout dialog is dismissed; OrderSummaryFragment then clears the dialog.
 */
object DismissEvent : UiEvent
