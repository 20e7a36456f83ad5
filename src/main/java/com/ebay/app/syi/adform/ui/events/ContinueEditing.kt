package com.ebay.app.syi.adform.ui.events

/**
 * Fired to continue editing the saved draft ad in the given category.
 */
data class ContinueEditing(val categoryId: String) : UiEvent
