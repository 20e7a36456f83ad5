package com.ebay.app.syi.adform.ui.events

/**
 * Fired when the add-photo tile is tapped.
 */
object PhotoClickedEvent : UiEvent
