package app.listings.model

import com.google.gson.annotations.Expose as JsonField
import com.google.gson.annotations.SerializedName

/**
 * Paging block. Both fields are nullable, and links holds untyped entries.
 */
data class RawPapiSearchPaging(
    @field:JsonField
                        @SerializedName("links") val links: List<Any>?,
    @field:JsonField
                     @SerializedName("numFound") val numFound: Int?
)
