package app.ad.details

import com.ebay.app.domain.vip.api.model.OfferStatus
import com.google.gson.annotations.SerializedName as c_2

/**
 * All fields are nullable without defaults; price and expiry stay as strings.
 */
data class Offer(
    @c_2("adId") var adId: Long?,
    @c_2("status") var status: OfferStatus?,
    @c_2("price") var price: String?,
    @c_2("offerExpiryDate") var offerExpiryDate: String?,
    @c_2("offerCount") var offerCount: Int?
)
