package com.ebay.app.syi.checkout.ui

import com.ebay.app.syi.adform.ui.events.UiEvent

/**
 * OrderSummaryFragment handles this by applying the promo code.
 */
object DismissEvent : UiEvent
