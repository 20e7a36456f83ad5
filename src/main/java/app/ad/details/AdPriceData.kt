package app.ad.details

import com.google.gson.annotations.SerializedName

/**
 * amount is nullable, so a missing price stays distinct from zero, while type defaults to "".
 */
data class AdPriceData(
   @SerializedName("amount")
   var amount: Double? = null,
   @SerializedName("currency")
   var currency: String? = null,
   @SerializedName("type")
   var type: String = "",
   @SerializedName("priceText")
   var priceText: String? = null,
   @SerializedName("priceSubText")
   var priceSubText: String? = null,

) {
    /** The price type ("FIXED", "NEGOTIABLE" ...), carried under the key "type". */
    val priceType: String get() = type
}
