package app.ad.details

/** Result of fetching the news and reviews for an ad. */
sealed class CarsArticlesResult {
    data class Success(val data: NewsReviewsModel) : CarsArticlesResult()
    data class Error(val message: String) : CarsArticlesResult()
}
