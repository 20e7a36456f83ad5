/*
 * Holds an ad's price as Gson parses it: an amount, a highest price and a price type string, each
 * nullable.
 */
package app.listings.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RawPapiSearchPrice(
    @field:Expose
    @field:SerializedName("amount")
    val amount: Double?,
    @field:Expose
    @field:SerializedName("highestPrice")
    val highestPrice: Double?,
    @field:Expose
    @field:SerializedName("priceType")
    val priceType: String?
)
