package com.ebay.app.syi.adform.ui.events

/**
 * Fired when a popular category is picked; carries its category id.
 */
data class CategorySelected(val categoryId: String) : UiEvent
