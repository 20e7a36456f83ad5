/*
 * One report item: a name with its status string and message, each possibly null.
 */
package app.ad.details

import com.google.gson.annotations.SerializedName

data class ZentaLiaItemResponse(
    @SerializedName("message") var message: String?,
    @SerializedName("name") var name: String?,
    @SerializedName("status") var status: String?
)
