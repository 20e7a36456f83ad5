package com.ebay.app.syi.adform.ui.events

/**
 * The pet microchip info text was tapped.
 */
object MicrochipInfoClickedEvent : UiEvent
