/*
 * Gson model of a seller profile that nests SellerPhoneVerificationDto and SellerProfileRatingDto
 * beside flat fields for verification level, payments opt-in, joined label and photo URL; every
 * field defaults to null.
 */
package ads.dto

import com.google.gson.annotations.SerializedName

data class SellerProfileResponse(
    @SerializedName("verificationLevel") val verificationLevel: Int? = null,
    @SerializedName("paymentsOptedIn") val paymentsOptedIn: Boolean? = null,
    @SerializedName("userPhoneVerification") val userPhoneVerification: SellerPhoneVerificationDto? = null,
    @SerializedName("userProfileRating") val userProfileRating: SellerProfileRatingDto? = null,
    @SerializedName("joinedLabel") val joinedLabel: String? = null,
    @SerializedName("profilePhotoUrl") val profilePhotoUrl: String? = null,
)
