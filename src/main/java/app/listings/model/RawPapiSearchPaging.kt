/*
 * Holds a search response's paging links and numFound count, each null when the JSON omits it.
 */
package app.listings.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RawPapiSearchPaging(
    @field:Expose
                        @SerializedName("links") val links: List<Any>?,
    @field:Expose
                     @SerializedName("numFound") val numFound: Int?
)
