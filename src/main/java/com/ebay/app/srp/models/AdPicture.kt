package com.ebay.app.srp.models

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Representation of an ad picture in one size.
 *
 * @property size the size of the picture URL
 * @property pictureUrl the picture URL
 */
data class AdPicture(
    @a_2
    @c_2("size")
    val size: PictureSize? = null,
    @a_2
    @c_2("pictureUrl")
    val pictureUrl: String? = null,
) {
    enum class PictureSize {
        @c_2("thumbnail")
        THUMBNAIL,

        @c_2("normal")
        NORMAL,

        @c_2("large")
        LARGE,

        /**
         * The tag strings drop the underscores: EXTRA_LARGE is tagged "extralarge" and
         * X_EXTRA_LARGE "extraextralarge".
         */
        @c_2("extralarge")
        EXTRA_LARGE,

        @c_2("extraextralarge")
        X_EXTRA_LARGE,
    }
}
