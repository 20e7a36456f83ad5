package app.upload

import com.google.gson.annotations.SerializedName as c_2

/**
 * All six size fields are non-nullable strings.
 */
data class ImageUploadResponse(
    @c_2("extraExtraLarge")
    val extraExtraLarge: String,
    @c_2("extraLarge")
    val extraLarge: String,
    @c_2("fullUrl")
    val fullUrl: String,
    @c_2("large")
    val large: String,
    @c_2("normal")
    val normal: String,
    @c_2("thumbnail")
    val thumbnail: String
)
