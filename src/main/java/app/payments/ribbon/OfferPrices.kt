package app.payments.ribbon

import com.drarotor.au.app.messages.model.OfferStatus
import com.google.gson.annotations.SerializedName as c_2

/** One offer amount with its state. */
data class OfferPrice(
    @c_2("price") val amount: String?,
    @c_2("status") val status: OfferStatus?,
    @c_2("offerExpiryDate") val expiry: String? = null,
) {
    /** The amount as shown on the offer ribbon, e.g. "$25". */
    val priceText: String? get() = amount?.let { "$$it" }
}

/** The offers of a conversation (PAPI offer/{cid}). */
data class OfferPrices(
    @c_2("offerPrice") val offerPrice: OfferPrice?,
    @c_2("minimumOfferPrice") val minimumOfferPrice: String?,
    @c_2("highestOffer") val highestOffer: OfferPrice?,
    @c_2("currentOffer") val currentOffer: OfferPrice?,
    @c_2("isVisible") val isVisible: Boolean? = null,
)
