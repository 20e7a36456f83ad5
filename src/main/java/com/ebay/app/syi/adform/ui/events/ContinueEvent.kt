/*
 * Payload-free singleton UiEvent; all continue signals share one object instance.
 */
package com.ebay.app.syi.adform.ui.events

object ContinueEvent : UiEvent
