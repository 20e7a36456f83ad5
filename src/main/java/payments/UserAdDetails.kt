package payments

import com.google.gson.annotations.SerializedName

/**
 * The state of one of the user's own listings, as far as the payment screens need it (e.g.
 * "ACTIVE", "DELETED").
 */
data class UserAdDetails(
    @SerializedName("id")
    val id: String?,
    @SerializedName("status")
    val status: String?,
)
