package app.ad.details

import com.google.gson.annotations.SerializedName

/**
 * Represents a Partner object from the API
 */
data class Partner(
    @SerializedName("title") var title: String?,
    @SerializedName("description") var description: String?,
    @SerializedName("url") var url: String?
)
