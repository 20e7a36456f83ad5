package app.listings.model

import com.google.gson.annotations.Expose as JsonField
import com.google.gson.annotations.SerializedName

/**
 * One picture entry. size and pictureUrl are both nullable, so an entry may have no usable URL.
 */
data class RawPapiSearchPicture(
    @field:JsonField
    @field:SerializedName("size")
    val size: String?,
    @field:JsonField
    @field:SerializedName("pictureUrl")
    val pictureUrl: String?
)
