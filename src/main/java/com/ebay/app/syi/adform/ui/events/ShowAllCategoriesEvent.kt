package com.ebay.app.syi.adform.ui.events

/**
 * Fired when the user asks to see the whole category tree.
 */
object ShowAllCategoriesEvent : UiEvent
