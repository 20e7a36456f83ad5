package com.ebay.app.syi.adform.ui.events

/**
 * Fired when the add-logo tile is tapped.
 */
object AddLogoClicked : UiEvent
