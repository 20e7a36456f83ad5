package com.ebay.app.srp.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Representation of an ad picture in one size.
 *
 * @property size the size of the picture URL
 * @property pictureUrl the picture URL
 */
data class AdPicture(
    @Expose
    @SerializedName("size")
    val size: PictureSize? = null,
    @Expose
    @SerializedName("pictureUrl")
    val pictureUrl: String? = null,
) {
    enum class PictureSize {
        @SerializedName("thumbnail")
        THUMBNAIL,

        @SerializedName("normal")
        NORMAL,

        @SerializedName("large")
        LARGE,

        /**
         * The tag strings drop the underscores: EXTRA_LARGE is tagged "extralarge" and
         * X_EXTRA_LARGE "extraextralarge".
         */
        @SerializedName("extralarge")
        EXTRA_LARGE,

        @SerializedName("extraextralarge")
        X_EXTRA_LARGE,
    }
}
