/*
 * Carries a non-null status string; plain class, so equality is object identity.
 */
package com.ebay.app.syi.adform.ui.events

class StatusEvent(val status: String) : UiEvent
