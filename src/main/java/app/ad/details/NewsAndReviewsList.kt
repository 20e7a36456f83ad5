package app.ad.details

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only rating is nullable; every other field must always be present.
 */
data class NewsAndReviewsList(
        @c_2("type")
        val type: String,

        @c_2("title")
        val title: String,

        @c_2("summary")
        val summary: String,

        @c_2("rating")
        val rating: String?,

        @c_2("thumbnail")
        val thumbnail: String,

        @c_2("url")
        val url: String
)
