package com.ebay.app.syi.checkout.ui

import com.ebay.app.syi.adform.ui.events.UiEvent

/**
 * The promo code field's new text.
 */
data class PromoCodeChangedEvent(val promoCode: String) : UiEvent
