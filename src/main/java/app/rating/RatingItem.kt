/*
 * Gson-mapped rating entry holding a description, display name, id and list of rating types, each
 * nullable and read from the JSON key of the same name.
 */
package app.rating

import com.google.gson.annotations.SerializedName

data class RatingItem(
    @SerializedName("description")
    var description: String?,
    @SerializedName("displayName")
    var displayName: String?,
    @SerializedName("id")
    var id: String?,
    @SerializedName("ratingTypes")
    var ratingTypes: List<String>?,
)
