package com.ebay.app.syi.adform.ui.events

/**
 * Fired when the ad title text changes; carries the new title.
 */
data class ChangeTitleEvent(val title: String) : UiEvent
