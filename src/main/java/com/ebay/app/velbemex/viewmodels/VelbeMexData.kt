package com.ebay.app.velbemex.viewmodels

/**
 * Every property has a default, so VelbeMexData() is a valid empty value. Nullable sections stay
 * null when the response lacks them, and summaryInfo is an empty list rather than null.
 */
data class VelbeMexData(
    val id: Long = 0,
    val title: String = "",
    val description: String = "",
    val status: AdListingStatus = AdListingStatus.UNKNOWN,
    val categoryId: Long = 0,
    val categoryName: String = "",
    val adHeadingData: VelbeMexHeadingData? = null,
    val adLocationData: VelbeMexLocationData? = null,
    val adPriceData: VelbeMexPriceData? = null,
    val adPosterData: VelbeMexPosterData? = null,
    val media: VelbeMexMediaData? = null,
    val summaryInfo: List<VelbeMexSummaryInfo> = emptyList(),
    val flags: VelbeMexFlags? = null,
    val performance: VelbeMexPerformanceData? = null,
    val features: VelbeMexFeaturesData? = null,
    val packages: VelbeMexPackagesData? = null,
    val actions: VelbeMexActionsData? = null,
    val reviews: Any? = null,
    val endDate: String? = null,
    val daysToExpireAd: Int? = null,
    val motorsInfo: VelbeMexMotorsInfo? = null,
    val shareLink: String? = null,
    val website: String? = null
)
