/*
 * Gson request body for making an offer on an ad; only the message may be null.
 */
package app.offers

import com.google.gson.annotations.SerializedName

data class MakeAnOfferRequest(
    @SerializedName("adId")
    private val adId: String,
    @SerializedName("price")
    private val price: String,
    @SerializedName("message")
    private val message: String?
)
