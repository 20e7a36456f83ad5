/*
 * Payload-free singleton UiEvent; every submit signal is one shared object instance.
 */
package com.ebay.app.syi.adform.ui.events

object SubmitEvent : UiEvent
