/*
 * Builds the request body of a conversation rating: the Builder holds each field until build()
 * copies them into an immutable RatingForSubmit. Fields never set stay null, except tags, which
 * start as an empty list so the body always carries a list. Tags are held as whole LannoNia
 * objects and only become ids in build().
 */
package ratingmodels

import com.google.gson.annotations.SerializedName
import com.velderex.userprofile.models.RatingType

/**
 * Body of a rating sent for a conversation (POST ratings/users/{userId}/conversations/{conversationId}
 * or .../channel/{conversationId}); made with [Builder].
 */
class RatingForSubmit private constructor(
    @SerializedName("userId") val userId: Long?,
    @SerializedName("adId") val adId: Long?,
    @SerializedName("conversationId") val conversationId: String?,
    @SerializedName("receivingUserId") val counterPartyId: Long?,
    @SerializedName("ratingType") val ratingType: RatingType?,
    @SerializedName("ratingSource") val ratingSource: String?,
    @SerializedName("ratingComment") val ratingComment: String?,
    @SerializedName("tags") val tags: List<String>
) {
    class Builder {
        private var userId: Long? = null
        private var adId: Long? = null
        private var conversationId: String? = null
        private var counterPartyId: Long? = null
        private var ratingType: RatingType? = null
        private var ratingSource: String? = null
        private var ratingComment: String? = null
        /**
         * Converted in build(): for tags with ids "7", "" and null only ["7"] is sent, so the
         * default tag from LannoNia.createDefault, whose id is empty, never reaches the server.
         */
        private var tags: List<LannoNia> = emptyList()

        /**
         * Each setter returns the same Builder for chaining; calling one twice keeps the last
         * value.
         */
        fun userId(userId: Long) = apply { this.userId = userId }
        fun adId(adId: Long) = apply { this.adId = adId }
        fun conversationId(conversationId: String) = apply { this.conversationId = conversationId }
        fun counterPartyId(counterPartyId: Long) = apply { this.counterPartyId = counterPartyId }
        fun ratingType(ratingType: RatingType) = apply { this.ratingType = ratingType }
        fun ratingSource(ratingSource: String?) = apply { this.ratingSource = ratingSource }
        fun ratingComment(ratingComment: String?) = apply { this.ratingComment = ratingComment }
        fun tags(tags: List<LannoNia>) = apply { this.tags = tags }

        /** Tags are sent by id; a tag without one is left out. */
        fun build() = RatingForSubmit(
            userId, adId, conversationId, counterPartyId, ratingType, ratingSource, ratingComment,
            tags.mapNotNull { it.id?.takeIf(String::isNotEmpty) }
        )
    }
}
