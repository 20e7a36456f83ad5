package com.ebay.app.syi.adform.ui.events

/**
 * Asks the category tree to clear the input focus.
 */
class ClearFocusEvent : UiEvent
