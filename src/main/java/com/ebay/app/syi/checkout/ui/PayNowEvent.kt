/*
 * Data-free singleton UiEvent; senders and receivers share this one instance.
 */
package com.ebay.app.syi.checkout.ui

import com.ebay.app.syi.adform.ui.events.UiEvent

object PayNowEvent : UiEvent
