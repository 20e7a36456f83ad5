package com.ebay.app.syi.adform.ui.events

/**
 * Placeholder event that EventFlow's observer filters out, so it never reaches a handler.
 */
object EmptyEvent : UiEvent
