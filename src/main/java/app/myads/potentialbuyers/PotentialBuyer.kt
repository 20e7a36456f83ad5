package app.myads.potentialbuyers

import com.ebay.app.domain.myads.api.potentialbuyers.RatingType
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Every field except userSelected is nullable, so an entry may lack any of them. userSelected is
 * non-null and has no default.
 */
data class PotentialBuyer(
    @JsonName("buyerRandomUserId")
    val buyerRandomUserId: String?,
    @JsonName("buyerName")
    val buyerName: String?,
    @JsonName("buyerProfilePhotoUrl")
    val buyerProfilePhotoUrl: String?,
    @JsonName("conversationId")
    val conversationId: String?,
    @JsonName("lastMessage")
    val lastMessage: String?,
    @JsonName("lastMessageReceivedDate")
    val lastMessageReceivedDate: String?,
    @JsonName("ratingType")
    val ratingType: RatingType?,
    @JsonName("sellerAlreadyRated")
    val sellerAlreadyRated: Boolean?,
    @JsonName("userSelected")
    val userSelected: Boolean
)
