/*
 * Gson request body for acting on an existing offer: the action, the channel id and an optional
 * price and message.
 */
package app.offers

import com.drarotor.au.app.payment.offer.model.OfferAction
import com.google.gson.annotations.SerializedName

/**
 * The cid property is serialized under the JSON key channelCid.
 */
internal data class MakeAnOfferActionRequest(
    @SerializedName("action")
    private val action: OfferAction,
    @SerializedName("channelCid")
    private val cid: String,
    @SerializedName("price")
    private val price: String?,
    @SerializedName("message")
    private val message: String?
)
