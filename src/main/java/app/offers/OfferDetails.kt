/*
 * Gson model of an offer's ad id, status, price and expiry date, all non-null.
 */
package app.offers

import com.drarotor.au.app.payment.offer.model.OfferStatus
import com.google.gson.annotations.SerializedName

/**
 * The properties are private vars, so other classes cannot read or set them directly.
 */
internal data class OfferDetails(
    @SerializedName("adId")
    private var adId: String,
    @SerializedName("status")
    private var status: OfferStatus,
    @SerializedName("price")
    private var price: String,
    @SerializedName("offerExpiryDate")
    private var offerExpiryDate: String
)
