/*
 * Request body carrying a user id and a first and last name under snake_case keys.
 */
package payments

import com.google.gson.annotations.SerializedName

internal data class PaymentsOptInRequest(
    @SerializedName("user_id")
    private val userId: String,
    @SerializedName("first_name")
    private val firstName: String,
    @SerializedName("last_name")
    private val lastName: String
)
