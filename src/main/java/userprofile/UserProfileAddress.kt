package userprofile

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The billing address of a profile ("billingAddress").
 */
data class UserProfileAddress(
    @Expose @SerializedName("street") val street: String? = null,
    @Expose @SerializedName("suburb") val suburb: String? = null,
    @Expose @SerializedName("city") val city: String? = null,
    @Expose @SerializedName("state") val state: String? = null,
    @Expose @SerializedName("postcode") val postcode: String? = null,
)
