/*
 * Pairs a heading with an optional list of NewsAndReviewsList entries, read through Gson names.
 */
package app.ad.details

import com.google.gson.annotations.SerializedName

data class NewsReviewsModel(
    @SerializedName("heading") var heading: String,
    @SerializedName("newsAndReviewsList") var newsAndReviewsList: List<NewsAndReviewsList>?
)
