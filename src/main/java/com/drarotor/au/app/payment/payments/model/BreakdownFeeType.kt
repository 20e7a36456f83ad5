package com.drarotor.au.app.payment.payments.model

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName string equals its constant name; keep them matched when renaming.
 */
internal enum class BreakdownFeeType {
    @SerializedName("SELLER")
    SELLER,
    @SerializedName("BUYER")
    BUYER
}
