package payments

import com.google.gson.annotations.SerializedName

/**
 * One carrier offered by the shipping service for delivery of a paid order; code is what the
 * order and breakdown requests send back, name is what the pickers show and filter on.
 */
data class DeliveryProvider(
    @SerializedName("id")
    val id: String,
    @SerializedName("code")
    val code: String?,
    @SerializedName("name")
    val name: String,
)
