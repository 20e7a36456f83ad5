/*
 * Gson model of an image upload reply, with one string per image size plus fullUrl. Each field is
 * read from the JSON key of the same name.
 */
package app.upload

import com.google.gson.annotations.SerializedName

data class ImageUploadResponse(
    @SerializedName("extraExtraLarge")
    val extraExtraLarge: String,
    @SerializedName("extraLarge")
    val extraLarge: String,
    @SerializedName("fullUrl")
    val fullUrl: String,
    @SerializedName("large")
    val large: String,
    @SerializedName("normal")
    val normal: String,
    @SerializedName("thumbnail")
    val thumbnail: String
)
