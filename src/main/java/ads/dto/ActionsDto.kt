/*
 * Carries the actions a response offers for an ad, read by Gson from JSON: most actions come as a
 * can-flag paired with a URL, and pausing has both a pause and an unpause URL.
 */
package ads.dto

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key missing from the JSON leaves it null; isPaused is the only
 * property whose Kotlin name differs from its JSON key, which is paused.
 */
data class ActionsDto(
    @SerializedName("canEdit")
    val canEdit: Boolean?,
    @SerializedName("editUrl")
    val editUrl: String?,
    @SerializedName("canConfirm")
    val canConfirm: Boolean?,
    @SerializedName("confirmUrl")
    val confirmUrl: String?,
    @SerializedName("canPause")
    val canPause: Boolean?,
    @SerializedName("paused")
    val isPaused: Boolean?,
    @SerializedName("pauseUrl")
    val pauseUrl: String?,
    @SerializedName("unpauseUrl")
    val unpauseUrl: String?,
    @SerializedName("canMarkAsSold")
    val canMarkAsSold: Boolean?,
    @SerializedName("markAsSoldUrl")
    val markAsSoldUrl: String?,
    @SerializedName("canMarkAsClosed")
    val canMarkAsClosed: Boolean?,
    @SerializedName("markAsClosedUrl")
    val markAsClosedUrl: String?,
    @SerializedName("canDelete")
    val canDelete: Boolean?,
    @SerializedName("deleteUrl")
    val deleteUrl: String?,
    @SerializedName("canActivate")
    val canActivate: Boolean?,
    @SerializedName("canRepost")
    val canRepost: Boolean?,
    @SerializedName("repostUrl")
    val repostUrl: String?,
    @SerializedName("canPrintPoster")
    val canPrintPoster: Boolean?,
    @SerializedName("posterUrl")
    val posterUrl: String?,
    @SerializedName("canPostSimilar")
    val canPostSimilar: Boolean?,
    @SerializedName("postSimilarUrl")
    val postSimilarUrl: String?,
    @SerializedName("myAdsUrl")
    val myAdsUrl: String?,
)
