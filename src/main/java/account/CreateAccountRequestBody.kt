/*
 * Holds the display name, email and password that Gson serializes to create an account.
 */
package account

import com.google.gson.annotations.SerializedName

data class CreateAccountRequestBody(
    @SerializedName("displayName") val displayName: String,
    @SerializedName("email") val email:String,
    @SerializedName("password") val password:String,
)
