package api

/**
 * One of the user's own ads as the seller ad-details endpoint (users/{userId}/ads/{adId}) returns
 * it. Every field may be missing from the response, so all are nullable; toAdData fills defaults.
 */
data class AdResponse(
    val id: String? = null,
    val title: String? = null,
    val description: String? = null,
    val displayPrice: String? = null,
    val images: List<String>? = null,
    val photo: String? = null,
    val categoryId: Int? = null,
    val categoryName: String? = null,
    val locationId: Int? = null,
    val locationName: String? = null,
    val negotiable: Boolean? = null,
    val urgent: Boolean? = null,
    val status: String? = null,
    val postDate: String? = null,
    val endDate: String? = null,
    val viewCount: Int? = null,
    val applyClicks: Int? = null,
    val urlClicks: Int? = null,
    val phoneViews: Int? = null,
    val replyCount: Int? = null,
    val pageNum: Int? = null,
    val shareLink: String? = null,
    val l1CategoryName: String? = null
)
