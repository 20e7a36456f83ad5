/*
 * Carries one review's display data plus a reported flag held in Compose snapshot state, with
 * hand-written equality over the eleven constructor properties.
 */
package com.velderex.profile.ui.reviews.viewmodel

import androidx.compose.runtime.mutableStateOf

/**
 * One review in a seller's review list.
 *
 * A plain `class` rather than a `data class`: the reported flag is UI
 * state held in [reportedState], which [equals]/[hashCode]/[toString]
 * leave out.
 */
class ReviewItem(
    val userName: String,
    val avatarUri: String?,
    val isVerified: Boolean,
    val joinDate: String?,
    val rating: Int,
    val timeAgo: String?,
    val reviewText: String?,
    val reviewerRandomId: Long,
    val reviewerId: String?,
    /** Id of this rating, `null` when the payload carried none. */
    val ratingId: Long?,
    val flaggable: Boolean
) {
    /** Whether the user has reported this review. */
    private val reportedState = mutableStateOf(false)
    /**
     * Reading this from a composable subscribes that reader to reportedState, so a later set
     * redraws it; the flag starts false.
     */
    var isReported: Boolean
        get() = reportedState.value
        set(value) { reportedState.value = value }

    /**
     * Must stay in step with hashCode: a property added to one needs adding to the other, or equal
     * items could hash differently.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReviewItem) return false
        return userName == other.userName &&
            avatarUri == other.avatarUri &&
            isVerified == other.isVerified &&
            joinDate == other.joinDate &&
            rating == other.rating &&
            timeAgo == other.timeAgo &&
            reviewText == other.reviewText &&
            reviewerRandomId == other.reviewerRandomId &&
            reviewerId == other.reviewerId &&
            ratingId == other.ratingId &&
            flaggable == other.flaggable
    }

    override fun hashCode(): Int {
        var result = userName.hashCode()
        // Nullable properties use Kotlin's Any?.hashCode(), which returns 0 for null, so a null
        // value adds nothing before the next multiply.
        result = 31 * result + avatarUri.hashCode()
        result = 31 * result + isVerified.hashCode()
        result = 31 * result + joinDate.hashCode()
        // rating is already an Int and is added as is; for two fields a and b the chain gives
        // 31*hash(a)+hash(b).
        result = 31 * result + rating
        result = 31 * result + timeAgo.hashCode()
        result = 31 * result + reviewText.hashCode()
        result = 31 * result + reviewerRandomId.hashCode()
        result = 31 * result + reviewerId.hashCode()
        result = 31 * result + ratingId.hashCode()
        result = 31 * result + flaggable.hashCode()
        return result
    }

    override fun toString(): String =
        "ReviewItem(userName=$userName, avatarUri=$avatarUri, isVerified=$isVerified, " +
            "joinDate=$joinDate, rating=$rating, timeAgo=$timeAgo, reviewText=$reviewText, " +
            "reviewerRandomId=$reviewerRandomId, reviewerId=$reviewerId, ratingId=$ratingId, " +
            "flaggable=$flaggable)"
}
