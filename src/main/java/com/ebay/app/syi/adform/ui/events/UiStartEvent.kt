package com.ebay.app.syi.adform.ui.events

/**
 * The screen reached ON_START.
 */
class UiStartEvent : UiEvent
