/*
 * Payload-free singleton UiEvent; dismiss signals are compared by object identity.
 */
package com.ebay.app.syi.adform.ui.events

object DismissEvent : UiEvent
