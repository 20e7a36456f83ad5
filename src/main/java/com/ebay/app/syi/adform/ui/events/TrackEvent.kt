package com.ebay.app.syi.adform.ui.events

/**
 * Asks for a tracking event named after a field.
 */
data class TrackEvent(val eventName: String) : UiEvent
