/*
 * Builds every analytics event through one private path. A fresh builder from builderFactory gets
 * the page name, an optional label and any parameters, and is then tracked under the event name.
 * The public methods only choose the name, label and parameters. builderFactory can be swapped
 * through the constructor.
 */
package lz

import com.velderex.analytics.AnalyticsBuilder

/**
 * Analytics of the seller profile screens (profile, reviews, review reports). Every call sends one
 * event under the profile page name; labels carry the element, section or value involved.
 */
class AnalyticsHelper(
    private val builderFactory: () -> AnalyticsBuilder = { AnalyticsBuilder() },
) {
    // A new builder is made per call, so no label or parameter carries over to the next event;
    // null parameter values are still passed to setParam.
    private fun event(name: String, label: String? = null, params: Map<String, String?> = emptyMap()) {
        val builder = builderFactory().setPageName(PAGE_NAME).setLabel(label)
        params.forEach { (key, value) -> builder.setParam(key, value) }
        builder.trackEvent(name)
    }

    // For example, true gives seller_type ProSeller on click events and the label ProSeller on
    // ProfileInfo.
    private fun sellerType(isProSeller: Boolean) = if (isProSeller) "ProSeller" else "PrivateSeller"

    fun trackElementClick(element: String, isProSeller: Boolean) =
        event("ElementClick", element, mapOf("seller_type" to sellerType(isProSeller)))

    fun trackClick(element: String, isProSeller: Boolean) =
        event("Click", element, mapOf("seller_type" to sellerType(isProSeller)))

    fun trackAction(action: String) = event(action)

    fun trackEvent(eventName: String, section: String) = event(eventName, section)

    fun trackScreenView() = event("ReviewInfoShown")

    fun trackScreenExit() = event("ReviewInfoClosed")

    fun trackPrimaryAction() = event("ReportReviewClick")

    fun trackSecondaryAction() = event("ReviewerProfileClick")

    fun trackSortChange(sortLabel: String) = event("ReviewSortChange", sortLabel)

    fun trackRetry() = event("ReviewRetry")

    fun trackReviewReported(reason: String) = event("ReviewReported", reason)

    // Here the seller type goes in the label, not in a seller_type parameter, and all five values
    // are sent even when null.
    fun trackProfileInfo(
        isProUser: Boolean,
        proSellerId: String?,
        proSellerName: String?,
        rating: String?,
        numberOfReviews: String?,
        numberOfAds: String?,
    ) = event(
        "ProfileInfo",
        sellerType(isProUser),
        mapOf(
            "pro_seller_id" to proSellerId,
            "pro_seller_name" to proSellerName,
            "rating" to rating,
            "number_of_reviews" to numberOfReviews,
            "number_of_ads" to numberOfAds,
        ),
    )

    private companion object {
        const val PAGE_NAME = "UserProfile"
    }
}
