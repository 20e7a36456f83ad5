package app.rating

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable and mutable, so any may be absent or changed.
 */
data class RatingItem(
    @c_2("description")
    var description: String?,
    @c_2("displayName")
    var displayName: String?,
    @c_2("id")
    var id: String?,
    @c_2("ratingTypes")
    var ratingTypes: List<String>?,
)
