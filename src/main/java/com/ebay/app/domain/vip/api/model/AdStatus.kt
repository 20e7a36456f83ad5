package com.ebay.app.domain.vip.api.model

import com.google.gson.annotations.SerializedName as WireName

/**
 * Each constant is read and written under the wire name given in its WireName annotation.
 */
enum class AdStatus {
    @WireName("CREATED")
    CREATED,
    @WireName("MAILED")
    MAILED,
    @WireName("PAYABLE")
    PAYABLE,
    @WireName("PENDING")
    PENDING,
    @WireName("BLOCKED")
    BLOCKED,
    @WireName("DELAYED")
    DELAYED,
    @WireName("ACTIVE")
    ACTIVE,
    @WireName("DELETED")
    DELETED,
    @WireName("EXPIRED")
    EXPIRED,
    @WireName("PAUSED")
    PAUSED;
}
