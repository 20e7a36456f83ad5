package app.payments.ribbon

import com.drarotor.au.app.messages.model.OfferStatus
import com.google.gson.annotations.SerializedName

/** One offer amount with its state. */
data class OfferPrice(
    @SerializedName("price") val amount: String?,
    @SerializedName("status") val status: OfferStatus?,
    @SerializedName("offerExpiryDate") val expiry: String? = null,
) {
    /** The amount as shown on the offer ribbon, e.g. "$25". */
    val priceText: String? get() = amount?.let { "$$it" }
}

/** The offers of a conversation (PAPI offer/{cid}). */
data class OfferPrices(
    @SerializedName("offerPrice") val offerPrice: OfferPrice?,
    @SerializedName("minimumOfferPrice") val minimumOfferPrice: String?,
    @SerializedName("highestOffer") val highestOffer: OfferPrice?,
    @SerializedName("currentOffer") val currentOffer: OfferPrice?,
    @SerializedName("isVisible") val isVisible: Boolean? = null,
)
