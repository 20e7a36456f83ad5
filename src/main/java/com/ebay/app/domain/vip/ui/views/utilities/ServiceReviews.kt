package com.ebay.app.domain.vip.ui.views.utilities

import app.ad.details.UserReviews2

object ServiceReviews {

  // Score for all the service rating is 1-5

  /**
   * This converter converts Int score to Float
   * for us to assign progressFraction for progress bar
   * return 0.0 as the default value for the input score is not between 1-5
   */
  fun scoreToFraction(score: Int): Float {
    // Worked example: 3 gives 0.6 and 5 gives 1.0. Scores of 0, 6 or below 1 give 0.0, so the bar
    // shows empty and never goes past full.
    return if (score in 1..5) score.div(5.0f) else 0.0f
  }

  // Data class for User Review card
  data class UserReviewData(
    val id: Int = 0,
    val overallRatingScore: Int = 0,
    val title: String = "",
    val description: String = "",
    val userReviewRatings: List<Rating> = emptyList(),
    val userProfileUrl: String = "",
    val userName: String = "",
    val userJoinDate: String = "",
    val reviewDate: String = ""
  )

  // Data class for Overall Rating and User Rating
  data class Rating(
    val ratingScore: String,
    val label: String,
    val calculatedScoreForProgressBarDisplay: Float = 0.0f
  ) {

    val displayLabel: String
      get() = this.label

    val displayScore: String
      get() = this.ratingScore
  }

  /**
   * valueForDisplay is the label shown; valueForBE is a separate value. Renaming a constant does
   * not change the value it carries.
   */
  enum class ServiceReviewSortingStrategy(
    val valueForDisplay: String,
    val valueForBE: String
  ) {
    MOST_RECENT(
      "Most recent",
      "MOST_RECENT"
    ),
    RATING_DESC(
      "Highest rating",
      "RATING_DESC"
    ),
    /**
     * The constant name and its valueForBE differ. Anything matching on the value must use
     * "RATING_ASC".
     */
    RATING_ACS(
      "Lowest rating",
      "RATING_ASC"
    )
  }

  // Data class for Service Review (Review count&Overall Ratings & list of User Review Card Data)
  data class ServiceReviewData(
    val numberOfReviews: Int,
    val averageScoreOverall: Int,
    val overallRatings: List<Rating>,
    val userReviewList: List<UserReviewData>,
    val shouldShowLeaveReviewButton: Boolean
  )

  fun buildServiceReviewData(response: UserReviews2, isVelbeMex: Boolean): ServiceReviewData {
    val numberOfReviews = response.summary.totalReviews
    val averageScoreOverall = response.summary.averageScore
    /**
     * The list order sets the display order: Quality, Reliability, Friendliness. Each review below
     * builds its ratings in the same order.
     */
    val overallRatings = listOf(
      Rating(
        ratingScore = response.summary.quality.toString(),
        label = "Quality",
        calculatedScoreForProgressBarDisplay = scoreToFraction(
          response.summary.quality
        )
      ),
      Rating(
        ratingScore = response.summary.reliability.toString(),
        label = "Reliability",
        calculatedScoreForProgressBarDisplay = scoreToFraction(
          response.summary.reliability
        )
      ),
      Rating(
        ratingScore = response.summary.friendliness.toString(),
        label = "Friendliness",
        calculatedScoreForProgressBarDisplay = scoreToFraction(
          response.summary.friendliness
        )
      )
    )
    /**
     * Per-review ratings keep the default progress fraction of 0.0. Only the summary ratings above
     * get a computed fraction.
     */
    val userReviewList = response.summary.reviews.map {
      UserReviewData(
        id = it.reviewId,
        overallRatingScore = it.overallScore,
        title = it.title,
        description = it.description,
        userReviewRatings = listOf(
          Rating(ratingScore = it.quality.toString(), label = "Quality"),
          Rating(ratingScore = it.reliability.toString(), label = "Reliability"),
          Rating(ratingScore = it.friendliness.toString(), label = "Friendliness")
        ),
        userProfileUrl = "",
        userName = it.user,
        userJoinDate = it.userMemberSince,
        reviewDate = it.reviewDate ?: ""
      )
    }
    return ServiceReviewData(
      numberOfReviews = numberOfReviews,
      averageScoreOverall = averageScoreOverall,
      overallRatings = overallRatings,
      userReviewList = userReviewList,
      // The Leave Review button only shows while a seller is NOT signed under VIP level
      shouldShowLeaveReviewButton = !isVelbeMex
    )
  }
}
