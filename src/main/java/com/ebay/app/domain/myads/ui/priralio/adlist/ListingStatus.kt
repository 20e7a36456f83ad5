package com.ebay.app.domain.myads.ui.priralio.adlist

/**
 * Four listing status values, without the paused and payable ad states.
 */
enum class ListingStatus {
    ACTIVE,
    EXPIRED,
    SOLD,
    PENDING;
}
