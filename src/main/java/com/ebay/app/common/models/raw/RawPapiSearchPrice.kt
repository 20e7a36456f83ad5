/*
 * Gson model for a search price: nullable amount and highest price as doubles, plus a free-text
 * price type.
 */
package com.ebay.app.common.models.raw

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RawPapiSearchPrice(
    @SerializedName("amount")
    @Expose
    val amount: Double?,
    @SerializedName("highestPrice")
    @Expose
    val highestPrice: Double?,
    @SerializedName("priceType")
    @Expose
    val priceType: String?
)
