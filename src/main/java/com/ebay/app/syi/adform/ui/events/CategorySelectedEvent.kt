package com.ebay.app.syi.adform.ui.events

/**
 * Fired when a category search is submitted; carries the search text.
 */
data class CategorySelectedEvent(val query: String) : UiEvent
