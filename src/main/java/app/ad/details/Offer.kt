/*
 * Describes an offer tied to an ad id, with status, price, expiry and count; every field is
 * nullable, so keys missing from the JSON stay null.
 */
package app.ad.details

import com.ebay.app.domain.vip.api.model.OfferStatus
import com.google.gson.annotations.SerializedName

data class Offer(
    @SerializedName("adId") var adId: Long?,
    @SerializedName("status") var status: OfferStatus?,
    @SerializedName("price") var price: String?,
    @SerializedName("offerExpiryDate") var offerExpiryDate: String?,
    @SerializedName("offerCount") var offerCount: Int?
)
