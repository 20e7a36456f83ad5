package com.ebay.app.syi.adform.ui.events

/**
 * Fired when the user starts a new listing.
 */
class StartListing : UiEvent
