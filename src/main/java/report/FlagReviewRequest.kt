package report

import com.google.gson.annotations.SerializedName

/**
 * Body of a review report: the chosen reason, the reporting user and the optional note.
 */
data class FlagReviewRequest(
    @SerializedName("flagReasonId") val flagReasonId: String,
    @SerializedName("randomUserId") val randomUserId: Long,
    @SerializedName("message") val message: String?,
)
