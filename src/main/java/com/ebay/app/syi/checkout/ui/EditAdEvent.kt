/*
 * A data-less singleton UiEvent; being an object, every reference is one instance.
 */
package com.ebay.app.syi.checkout.ui

import com.ebay.app.syi.adform.ui.events.UiEvent

object EditAdEvent : UiEvent
