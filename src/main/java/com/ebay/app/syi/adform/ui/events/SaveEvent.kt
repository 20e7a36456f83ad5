/*
 * Payload-free singleton UiEvent; save signals share one object, compared by identity.
 */
package com.ebay.app.syi.adform.ui.events

object SaveEvent : UiEvent
