package payment.checkout

import com.google.gson.annotations.SerializedName

/**
 * Response of the payment client token call: the token the payment drop-in is started with.
 */
data class ClientTokenResponse(
    @SerializedName("clientToken")
    val clientToken: String = ""
)
