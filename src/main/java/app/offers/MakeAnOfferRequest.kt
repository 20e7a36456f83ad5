package app.offers

import com.google.gson.annotations.SerializedName as c_2

/**
 * Price is required here; only message may be null. Fields are private.
 */
data class MakeAnOfferRequest(
    @c_2("adId")
    private val adId: String,
    @c_2("price")
    private val price: String,
    @c_2("message")
    private val message: String?
)
