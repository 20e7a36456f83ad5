package com.ebay.app.syi.adform.ui.events

/**
 * The screen reached ON_PAUSE.
 */
class UiPauseEvent : UiEvent
