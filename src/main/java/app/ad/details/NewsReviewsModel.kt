package app.ad.details

import com.google.gson.annotations.SerializedName as c_2

/**
 * heading is never null, but the list may be null and needs checking.
 */
data class NewsReviewsModel(
    @c_2("heading") var heading: String,
    @c_2("newsAndReviewsList") var newsAndReviewsList: List<NewsAndReviewsList>?
)
