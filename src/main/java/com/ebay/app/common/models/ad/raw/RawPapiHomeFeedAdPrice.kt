/*
 * Gson model for the price object nested in a home feed ad.
 */
package com.ebay.app.common.models.ad.raw

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * Amount and highestPrice are BigDecimal, so decimal prices keep their exact value with no
 * floating-point rounding.
 */
data class RawPapiHomeFeedAdPrice(
    @Expose
    @SerializedName("currency")
    val currency: String? = null,
    @Expose
    @SerializedName("type")
    val type: String? = null,
    @Expose
    @SerializedName("amount")
    val amount: BigDecimal? = null,
    @Expose
    @SerializedName("highestPrice")
    val highestPrice: BigDecimal? = null
)
