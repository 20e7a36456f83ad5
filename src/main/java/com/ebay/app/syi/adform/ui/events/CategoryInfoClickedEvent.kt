package com.ebay.app.syi.adform.ui.events

/**
 * The "create a new ad" link under a locked category was tapped.
 */
object CategoryInfoClickedEvent : UiEvent
