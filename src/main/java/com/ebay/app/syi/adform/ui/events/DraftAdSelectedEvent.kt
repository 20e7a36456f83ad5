package com.ebay.app.syi.adform.ui.events

/**
 * Fired when the draft ad card is tapped; carries the draft's category id.
 */
data class DraftAdSelectedEvent(val categoryId: String) : UiEvent
