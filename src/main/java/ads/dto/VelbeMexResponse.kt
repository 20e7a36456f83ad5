/*
 * Top-level Gson model of one ad. It holds scalar fields such as id, title, status, category,
 * dates and links. Beside them sit nested DTOs for heading, location, price, price drop, poster,
 * media, flags, performance, packages, actions, motors info, analytics and features. Every field
 * is nullable with a null default, so a partial JSON object still parses, and consumers must
 * null-check each part.
 */
package ads.dto

import com.google.gson.annotations.SerializedName

/**
 * endDate and daysToExpireAd both describe expiry and are kept as received, with endDate left as
 * an unparsed string; priceDrop is separate from adPriceData.
 */
data class VelbeMexResponse(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("categoryId") val categoryId: Long? = null,
    @SerializedName("categoryName") val categoryName: String? = null,
    @SerializedName("adHeadingData") val adHeadingData: AdHeadingDto? = null,
    @SerializedName("adLocationData") val adLocationData: AdLocationDto? = null,
    @SerializedName("adPriceData") val adPriceData: AdPriceDto? = null,
    @SerializedName("priceDrop") val priceDrop: PriceDropDto? = null,
    @SerializedName("adPosterData") val adPosterData: AdPosterDto? = null,
    @SerializedName("media") val media: MediaDto? = null,
    @SerializedName("summaryInfo") val summaryInfo: List<SummaryInfoDto>? = null,
    @SerializedName("flags") val flags: FlagsDto? = null,
    @SerializedName("performance") val performance: PerformanceDto? = null,
    @SerializedName("packages") val packages: PackagesDto? = null,
    @SerializedName("actions") val actions: ActionsDto? = null,
    @SerializedName("motorsInfo") val motorsInfo: MotorsInfoDto? = null,
    @SerializedName("analytics") val analytics: AnalyticsDto? = null,
    @SerializedName("endDate") val endDate: String? = null,
    @SerializedName("daysToExpireAd") val daysToExpireAd: Int? = null,
    @SerializedName("shareLink") val shareLink: String? = null,
    @SerializedName("features") val features: FeaturesDto? = null,
    @SerializedName("website") val website: String? = null,
)
