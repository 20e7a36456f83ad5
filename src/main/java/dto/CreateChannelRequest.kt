package dto

import com.google.gson.annotations.SerializedName

/** Body of PAPI message/conversation: starts the conversation about an ad with a first message. */
data class CreateChannelRequest(
    @SerializedName("adId") val adId: String,
    @SerializedName("message") val message: String,
)
