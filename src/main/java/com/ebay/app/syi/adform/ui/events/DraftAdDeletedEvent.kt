package com.ebay.app.syi.adform.ui.events

/**
 * Fired when the draft ad card is dismissed.
 */
class DraftAdDeletedEvent : UiEvent
