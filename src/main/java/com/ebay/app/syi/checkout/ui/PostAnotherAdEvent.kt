/*
 * A data-less singleton UiEvent fired by the success page's Post another ad button.
 */
package com.ebay.app.syi.checkout.ui

import com.ebay.app.syi.adform.ui.events.UiEvent

object PostAnotherAdEvent : UiEvent
