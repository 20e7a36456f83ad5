/*
 * Sends analytics events for each step of a rating flow: start, rating the buyer, back, close,
 * star selection and confirm. Every method builds a fresh AnalyticsBuilder, sets a category, an
 * action, an optional label and the shared test group, then tracks an event named after the
 * action. The class holds no state, so its methods may be called in any order.
 */
package app.ratings.analytics

import com.app.user_ratings.models.RatingSource
import com.velderex.analytics.AnalyticsBuilder

class RatingFlowTracker {

    companion object {
        /**
         * Category for every event except the flow start, which takes its category from the rating
         * source.
         */
        private const val CATEGORY_NAME_REVIEW_FLOW = "ReviewFlow"
        private const val TEST_GROUP_NAME = "RatingFlow"
    }

    fun trackRatingFlowBegin(ratingSource: RatingSource) {
        // Maps the source to a category and label, for example AD_DELETION gives category
        // ManageListings with label Delete; the when must cover every case, so a new RatingSource
        // value needs a branch here.
        val (categoryName, label) = when (ratingSource) {
            RatingSource.MARK_AS_SOLD -> Pair("ManageListings", "MarkAsSold")
            RatingSource.AD_DELETION -> Pair("ManageListings", "Delete")
            RatingSource.MESSAGE_CENTRE -> Pair("Messaging", "Messaging")
        }

        AnalyticsBuilder()
            .setCategoryName(categoryName)
            .setAction("RatingFlowBegin")
            .setLabel(label)
            .setTestGroup(TEST_GROUP_NAME)
            .trackEvent("RatingFlowBegin")
    }

    fun trackRateTheBuyer(buyerUserId: String) {
        AnalyticsBuilder()
            .setCategoryName(CATEGORY_NAME_REVIEW_FLOW)
            .setAction("RateTheBuyer")
            .setLabel(buyerUserId)
            .setTestGroup(TEST_GROUP_NAME)
            .trackEvent("RateTheBuyer")
    }

    fun trackRatingFlowBack() {
        AnalyticsBuilder()
            .setCategoryName(CATEGORY_NAME_REVIEW_FLOW)
            .setAction("RatingFlowBack")
            .setTestGroup(TEST_GROUP_NAME)
            .trackEvent("RatingFlowBack")
    }

    fun trackRatingFlowClose() {
        AnalyticsBuilder()
            .setCategoryName(CATEGORY_NAME_REVIEW_FLOW)
            .setAction("RatingFlowClose")
            .setTestGroup(TEST_GROUP_NAME)
            .trackEvent("RatingFlowClose")
    }

    fun trackStarRatingSelect(starRating: Int) {
        AnalyticsBuilder()
            .setCategoryName(CATEGORY_NAME_REVIEW_FLOW)
            .setAction("StarRatingSelect")
            .setLabel(starRating.toString())
            .setTestGroup(TEST_GROUP_NAME)
            .trackEvent("StarRatingSelect")
    }

    fun trackRatingFlowConfirm(attributeNames: List<String>, reviewRating: Int, reviewTextLength: Int) {
        // Joins names with a comma and a space, so [Fast, Polite] becomes "Fast, Polite"; an empty
        // list gives an empty label.
        val attributes = attributeNames.joinToString(separator = ", ")

        AnalyticsBuilder()
            .setCategoryName(CATEGORY_NAME_REVIEW_FLOW)
            .setAction("RatingFlowConfirm")
            .setLabel(attributes)
            .setParam("review_rating", reviewRating.toString())
            .setParam("review_txt_length", reviewTextLength.toString())
            .setTestGroup(TEST_GROUP_NAME)
            .trackEvent("RatingFlowConfirm")
    }
}
