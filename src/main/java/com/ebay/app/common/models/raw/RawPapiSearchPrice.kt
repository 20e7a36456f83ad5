package com.ebay.app.common.models.raw

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * All fields are nullable, so amount may be absent whatever priceType holds.
 */
data class RawPapiSearchPrice(
    @c_2("amount")
    @a_2
    val amount: Double?,
    @c_2("highestPrice")
    @a_2
    val highestPrice: Double?,
    @c_2("priceType")
    @a_2
    val priceType: String?
)
