/*
 * Gson model of one news or review item; only rating may be null, and thumbnail and url stay plain
 * strings.
 */
package app.ad.details

import com.google.gson.annotations.SerializedName

data class NewsAndReviewsList(
        @SerializedName("type")
        val type: String,

        @SerializedName("title")
        val title: String,

        @SerializedName("summary")
        val summary: String,

        @SerializedName("rating")
        val rating: String?,

        @SerializedName("thumbnail")
        val thumbnail: String,

        @SerializedName("url")
        val url: String
)
