/*
 * Carries ad search options that Gson parses from a search response.
 */
package app.listings.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Ids are Long here, unlike the strings in Parameters, and a key missing from the JSON leaves its
 * field null.
 */
data class RawPapiAdSearchOptions(
    @field:Expose
    @field:SerializedName("categoryId")
    val categoryId: Long?,

    @field:Expose
    @field:SerializedName("pictureRequired")
    val pictureRequired: Boolean?,

    @field:Expose
    @field:SerializedName("categoryRedirected")
    val categoryRedirected: Boolean?,

    @field:Expose
    @field:SerializedName("keyword")
    val keyword: String?,

    @field:Expose
    @field:SerializedName("locationId")
    val locationId: Long?

)
