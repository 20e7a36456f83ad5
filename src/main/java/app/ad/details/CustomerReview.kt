/*
 * Carries one customer review decoded by Gson: four integer scores, a title and description,
 * dispute and appeal flags with the appeal response, and the reviewer and dates.
 */
package app.ad.details

import com.google.gson.annotations.SerializedName

/**
 * Only the two date fields are nullable, and every property is var, so holders can change a review
 * in place.
 */
data class CustomerReview(
    @SerializedName("appealResponse") var appealResponse: String,
    @SerializedName("userMemberSince") var userMemberSince: String,
    @SerializedName("friendliness") var friendliness: Int,
    @SerializedName("overallScore") var overallScore: Int,
    @SerializedName("reliability") var reliability: Int,
    @SerializedName("appealResponseDate") var appealResponseDate: String?,
    @SerializedName("appealed") var appealed: Boolean,
    @SerializedName("description") var description: String,
    @SerializedName("title") var title: String,
    @SerializedName("inDispute") var inDispute: Boolean,
    @SerializedName("quality") var quality: Int,
    @SerializedName("reviewDate") var reviewDate: String?,
    @SerializedName("id") var id: Int,
    @SerializedName("user") var user: String
)
