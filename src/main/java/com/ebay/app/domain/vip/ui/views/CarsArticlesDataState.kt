/*
 * Holds the article list and its heading, both empty by default.
 */
package com.ebay.app.domain.vip.ui.views

import app.ad.details.NewsAndReviewsList

data class CarsArticlesDataState(
    val newsReviewsList: List<NewsAndReviewsList> = emptyList(),
    val newsReviewsHeading: String = ""
)
