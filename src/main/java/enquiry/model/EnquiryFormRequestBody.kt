/*
 * Carries an enquiry about an ad, and Gson writes each field under the JSON key named in its
 * annotation.
 */
package enquiry.model

import com.google.gson.annotations.SerializedName

data class EnquiryFormRequestBody(
        @SerializedName("adId") val adId: Long,
        @SerializedName("name") val name: String,
        @SerializedName("email") val email: String,
        @SerializedName("phone") val phone: String,
        @SerializedName("message") val message: String
)
