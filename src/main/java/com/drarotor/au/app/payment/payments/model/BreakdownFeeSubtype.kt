package com.drarotor.au.app.payment.payments.model

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName string matches its constant name; keep them identical when adding subtypes.
 */
internal enum class BreakdownFeeSubtype {
    @SerializedName("SERVICE_FEE")
    SERVICE_FEE
}
