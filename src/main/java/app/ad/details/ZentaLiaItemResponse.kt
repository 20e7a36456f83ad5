package app.ad.details

import com.google.gson.annotations.SerializedName as c_2

/**
 * status is a plain string here, unlike the OfferStatus type used by Offer.
 */
data class ZentaLiaItemResponse(
    @c_2("message") var message: String?,
    @c_2("name") var name: String?,
    @c_2("status") var status: String?
)
