package com.ebay.app.common.models.ad.raw

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2
import java.math.BigDecimal

/**
 * Amounts are BigDecimal so decimal prices stay exact; any field, including both amounts, may be
 * null.
 */
data class RawPapiHomeFeedAdPrice(
    @a_2
    @c_2("currency")
    val currency: String? = null,
    @a_2
    @c_2("type")
    val type: String? = null,
    @a_2
    @c_2("amount")
    val amount: BigDecimal? = null,
    @a_2
    @c_2("highestPrice")
    val highestPrice: BigDecimal? = null
)
