package app.ad.details

import com.google.gson.annotations.SerializedName as c_2

/**
 * Represents a Partner object from the API
 */
data class Partner(
    @c_2("title") var title: String?,
    @c_2("description") var description: String?,
    @c_2("url") var url: String?
)
