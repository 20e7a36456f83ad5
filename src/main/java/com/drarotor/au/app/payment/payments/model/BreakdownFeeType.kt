package com.drarotor.au.app.payment.payments.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Each c_2 string equals its constant name; keep them matched when renaming.
 */
internal enum class BreakdownFeeType {
    @c_2("SELLER")
    SELLER,
    @c_2("BUYER")
    BUYER
}
