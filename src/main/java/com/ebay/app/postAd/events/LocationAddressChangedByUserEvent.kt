package com.ebay.app.postAd.events

/**
 * Event object that only carries an address string.
 */
class LocationAddressChangedByUserEvent(val address: String) {}
