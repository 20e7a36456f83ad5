package app.listings.model

import json.JsonField
import json.SerializedName

/**
 * Paging block. Both fields are nullable, and links holds untyped entries.
 */
data class RawPapiSearchPaging(
    @field:JsonField
                        @SerializedName("links") val links: List<Any>?,
    @field:JsonField
                     @SerializedName("numFound") val numFound: Int?
)
