/*
 * Address kinds; Gson reads and writes each as its uppercase name.
 */
package com.drarotor.au.app.payment.checkout.model

import com.google.gson.annotations.SerializedName

enum class AddressType {
    @SerializedName("SHIPPING")
    SHIPPING,

    @SerializedName("BILLING")
    BILLING
}
