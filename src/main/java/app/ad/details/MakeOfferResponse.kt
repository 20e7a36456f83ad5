package app.ad.details

import com.google.gson.annotations.SerializedName

// Offer methods response

data class MakeOfferResponse(
    @SerializedName("offer")
    val offer: Offer? = null,

    @SerializedName("highestOffer")
    val highestOffer: Offer? = null,

    @SerializedName("minimumOfferPrice")
    val minimumOfferPrice: String? = null,

    @SerializedName("offerAllowed")
    val offerAllowed: Boolean? = null,

    @SerializedName("totalOfferCount")
    val totalOfferCount: Int? = null
)
