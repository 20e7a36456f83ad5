/*
 * Names one ad by its identifier for a create-order request.
 */
package app.orders

import com.google.gson.annotations.SerializedName

data class AdRequest(
    @SerializedName("ad_id") val adId: String
)
