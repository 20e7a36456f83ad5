package com.ebay.app.syi.checkout.ui

import com.ebay.app.syi.adform.ui.events.UiEvent

/**
 * Taps on the success page banners: the instant cash offer, the fast cash offer and the payments
 * opt-in. Stateless singletons, like the other checkout events.
 */
object InstantCashOfferClickedEvent : UiEvent

object FastCashOfferClickedEvent : UiEvent

object PayOptInClickedEvent : UiEvent
