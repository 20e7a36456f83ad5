package com.drarotor.au.app.payment.payments.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Each c_2 string matches its constant name; keep them identical when adding subtypes.
 */
internal enum class BreakdownFeeSubtype {
    @c_2("SERVICE_FEE")
    SERVICE_FEE
}
