package com.ebay.app.syi.adform.ui.events

/**
 * Fired when the user asks to pick a category other than the suggested ones.
 */
object ChangeCategoryEvent : UiEvent
