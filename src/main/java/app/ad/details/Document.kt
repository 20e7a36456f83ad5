package app.ad.details

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both fields are nullable, so a document may lack a label or url.
 */
data class Document(
    @c_2("label") val label: String?,
    @c_2("url") val url: String?
)
