package app.offers

import com.drarotor.au.app.payment.offer.model.OfferAction
import com.google.gson.annotations.SerializedName as c_2

/**
 * Price and message may be null; every field is private to this class.
 */
internal data class MakeAnOfferActionRequest(
    @c_2("action")
    private val action: OfferAction,
    @c_2("channelCid")
    private val cid: String,
    @c_2("price")
    private val price: String?,
    @c_2("message")
    private val message: String?
)
