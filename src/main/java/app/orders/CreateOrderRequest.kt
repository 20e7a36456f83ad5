/*
 * Request body that lists the ads to order under the JSON key "ads".
 */
package app.orders

import com.google.gson.annotations.SerializedName

data class CreateOrderRequest(
    @SerializedName("ads") val ads: List<AdRequest>
)
