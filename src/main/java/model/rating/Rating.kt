/*
 * Holds one rating entry as read by Gson. Every field is nullable, so a missing JSON key leaves
 * null.
 */
package model.rating

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName repeats the property name, so renaming a property does not change its JSON
 * key.
 */
data class Rating(
    @SerializedName("emailVerified") val emailVerified: Boolean?,
    @SerializedName("flaggable") val flaggable: Boolean?,
    @SerializedName("joinedLabel") val joinedLabel: String?,
    @SerializedName("profilePhotoUrl") val profilePhotoUrl: String?,
    @SerializedName("id") val id: Long?,
    @SerializedName("reviewDate") val reviewDate: String?,
    @SerializedName("reviewRating") val reviewRating: Int?,
    @SerializedName("reviewText") val reviewText: String?,
    @SerializedName("reviewerRandomId") val reviewerRandomId: Long?,
    @SerializedName("userName") val userName: String?
)
