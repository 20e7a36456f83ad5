/*
 * Fixed set of six ad status values, declared in this order.
 */
package com.ebay.app.domain.myads.ui.priralio.adlist

enum class AdStatus {
    ACTIVE,
    EXPIRED,
    SOLD,
    PAUSED,
    PAYABLE,
    OTHER_PENDING
}
