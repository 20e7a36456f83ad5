package payment.checkout

import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * Response of the payment client token call: the token the payment drop-in is started with.
 */
data class ClientTokenResponse(
    @JsonFieldName("clientToken")
    val clientToken: String = ""
)
