package com.ebay.app.syi.adform.ui.events

/**
 * Fired when a category has been chosen from the search results.
 */
class CategoryChosenEvent : UiEvent
