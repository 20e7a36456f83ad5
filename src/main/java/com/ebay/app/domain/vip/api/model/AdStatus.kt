package com.ebay.app.domain.vip.api.model

import com.google.gson.annotations.SerializedName

/**
 * Each constant is read and written under the wire name given in its SerializedName annotation.
 */
enum class AdStatus {
    @SerializedName("CREATED")
    CREATED,
    @SerializedName("MAILED")
    MAILED,
    @SerializedName("PAYABLE")
    PAYABLE,
    @SerializedName("PENDING")
    PENDING,
    @SerializedName("BLOCKED")
    BLOCKED,
    @SerializedName("DELAYED")
    DELAYED,
    @SerializedName("ACTIVE")
    ACTIVE,
    @SerializedName("DELETED")
    DELETED,
    @SerializedName("EXPIRED")
    EXPIRED,
    @SerializedName("PAUSED")
    PAUSED;
}
