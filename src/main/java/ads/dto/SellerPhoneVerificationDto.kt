/*
 * Wraps one nullable flag telling whether the seller's phone is verified.
 */
package ads.dto

import com.google.gson.annotations.SerializedName

data class SellerPhoneVerificationDto(
    @SerializedName("phoneVerified") val phoneVerified: Boolean? = null,
)
