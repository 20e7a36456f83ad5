package app.offers

import com.drarotor.au.app.payment.offer.model.OfferStatus
import com.google.gson.annotations.SerializedName as c_2

/**
 * Fields are private vars, none nullable, so only this class changes them.
 */
internal data class OfferDetails(
    @c_2("adId")
    private var adId: String,
    @c_2("status")
    private var status: OfferStatus,
    @c_2("price")
    private var price: String,
    @c_2("offerExpiryDate")
    private var offerExpiryDate: String
)
