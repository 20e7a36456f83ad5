package com.drarotor.au.app.payment.checkout.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Constant names match the strings given in their annotations.
 */
enum class AddressType {
    @c_2("SHIPPING")
    SHIPPING,

    @c_2("BILLING")
    BILLING
}
