package app.listings.model

import json.JsonField
import json.SerializedName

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
