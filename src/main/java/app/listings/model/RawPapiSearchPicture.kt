/*
 * Pairs one picture's size label with its URL, each null when the JSON lacks it.
 */
package app.listings.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RawPapiSearchPicture(
    @field:Expose
    @field:SerializedName("size")
    val size: String?,
    @field:Expose
    @field:SerializedName("pictureUrl")
    val pictureUrl: String?
)
