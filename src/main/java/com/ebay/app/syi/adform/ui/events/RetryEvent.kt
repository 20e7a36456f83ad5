/*
 * Payload-free singleton UiEvent; each retry signal is the same object instance.
 */
package com.ebay.app.syi.adform.ui.events

object RetryEvent : UiEvent
