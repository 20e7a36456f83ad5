/*
 * Pairs a badge id with its displayName, both nullable when absent from JSON.
 */
package app.ad.details

import com.google.gson.annotations.SerializedName

data class UserBadge(
   @SerializedName("id")
   var id: String? = null,
   @SerializedName("displayName")
   var displayName: String? = null,
)
