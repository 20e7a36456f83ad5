/*
 * Statuses a payments order can hold, each constant mapped by Gson from its identical uppercase
 * string. The declaration order, from CREATED through RETURNED, also fixes each constant's ordinal
 * and compareTo result, so reordering changes both.
 */
package com.drarotor.au.app.messages.model

import com.google.gson.annotations.SerializedName

enum class PaymentsOrderStatus {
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
    RETURNED,
}
