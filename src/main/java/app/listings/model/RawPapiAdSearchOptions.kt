package app.listings.model

import com.google.gson.annotations.Expose as JsonField
import com.google.gson.annotations.SerializedName

/**
 * Search options returned with a result list. All fields are nullable. The ids are Long here but
 * String in Parameters, so moving between the two needs toString or parsing.
 */
data class RawPapiAdSearchOptions(
    @field:JsonField
    @field:SerializedName("categoryId")
    val categoryId: Long?,

    @field:JsonField
    @field:SerializedName("pictureRequired")
    val pictureRequired: Boolean?,

    @field:JsonField
    @field:SerializedName("categoryRedirected")
    val categoryRedirected: Boolean?,

    @field:JsonField
    @field:SerializedName("keyword")
    val keyword: String?,

    @field:JsonField
    @field:SerializedName("locationId")
    val locationId: Long?

)
