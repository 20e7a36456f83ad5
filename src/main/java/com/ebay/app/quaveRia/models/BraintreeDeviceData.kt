/*
 * Device data for checkout, holding one nullable correlation_id value.
 */
package com.ebay.app.quaveRia.models

import com.google.gson.annotations.SerializedName

data class BraintreeDeviceData(
    @SerializedName("correlation_id")
    val correlation_id: String?
)
