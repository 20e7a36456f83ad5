/*
 * Holds a search ad's searchOrchestrationAttributes object: source, id, location name and URL, all
 * strings and each null when the JSON omits it.
 */
package app.listings.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RawPapiSearchSearchOrchestrationAttributes(
    @field:Expose
    @field:SerializedName("adSource")
    val adSource: String?,
    @field:Expose
    @field:SerializedName("id")
    val id: String?,
    @field:Expose
    @field:SerializedName("locationName")
    val locationName: String?,
    @field:Expose
    @field:SerializedName("url")
    val url: String?
)
