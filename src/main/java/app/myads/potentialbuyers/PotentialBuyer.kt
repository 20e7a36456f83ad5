/*
 * Gson model of one potential buyer, with each field bound to the same-named JSON key through
 * @SerializedName; PotentialBuyers holds a list of these.
 */
package app.myads.potentialbuyers

import com.ebay.app.domain.myads.api.potentialbuyers.RatingType
import com.google.gson.annotations.SerializedName

/**
 * Every field except userSelected is nullable, so code that reads a parsed buyer has to handle
 * absent values.
 */
data class PotentialBuyer(
    @SerializedName("buyerRandomUserId")
    val buyerRandomUserId: String?,
    @SerializedName("buyerName")
    val buyerName: String?,
    @SerializedName("buyerProfilePhotoUrl")
    val buyerProfilePhotoUrl: String?,
    @SerializedName("conversationId")
    val conversationId: String?,
    @SerializedName("lastMessage")
    val lastMessage: String?,
    @SerializedName("lastMessageReceivedDate")
    val lastMessageReceivedDate: String?,
    @SerializedName("ratingType")
    val ratingType: RatingType?,
    @SerializedName("sellerAlreadyRated")
    val sellerAlreadyRated: Boolean?,
    @SerializedName("userSelected")
    val userSelected: Boolean
)
