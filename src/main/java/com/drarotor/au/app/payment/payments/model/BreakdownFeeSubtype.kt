package com.drarotor.au.app.payment.payments.model

import xr.c_2

/**
 * Each c_2 string matches its constant name; keep them identical when adding subtypes.
 */
internal enum class BreakdownFeeSubtype {
    @c_2("SERVICE_FEE")
    SERVICE_FEE
}
