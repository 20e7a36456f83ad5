package com.ebay.app.syi.adform.ui.events

/**
 * Fired when the logo's delete icon is tapped.
 */
object DeleteLogoClicked : UiEvent
