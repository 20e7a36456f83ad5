package app.orders

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * One ad in an order request; ad_id is the only field sent.
 */
data class AdRequest(
    @JsonKey("ad_id") val adId: String
)
