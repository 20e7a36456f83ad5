package com.drarotor.au.app.payment.payments.model

import com.google.gson.annotations.SerializedName

/**
 * Order status
 */
enum class PaymentsOrderStatus {
    /**
     * Every SerializedName string repeats its constant name exactly. A new status needs a matching string,
     * and renaming a constant must keep the string.
     */
    @SerializedName("CREATED")
    CREATED,
    @SerializedName("ACCEPTED")
    ACCEPTED,
    @SerializedName("PROCESSING")
    PROCESSING,
    @SerializedName("EXPIRED")
    EXPIRED,
    @SerializedName("REJECTED")
    REJECTED,
    @SerializedName("CANCELLED")
    CANCELLED,
    @SerializedName("PAID")
    PAID,
    @SerializedName("SHIPPED")
    SHIPPED,
    @SerializedName("DELIVERED")
    DELIVERED,
    @SerializedName("COMPLETED")
    COMPLETED,
    @SerializedName("DISPUTED")
    DISPUTED,
    @SerializedName("RETURNED")
    RETURNED
}
