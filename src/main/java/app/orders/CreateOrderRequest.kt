package app.orders

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Serialises as {"ads": [{"ad_id": ...}]}; an empty list is not rejected here.
 */
data class CreateOrderRequest(
    @JsonKey("ads") val ads: List<AdRequest>
)
