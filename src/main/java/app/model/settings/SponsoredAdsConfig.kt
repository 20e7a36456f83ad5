package app.model.settings

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c_2

/**
 * No property has a default, so decoding fails if any is absent; the three lists may be empty but
 * not omitted.
 */
@Serializable
data class SponsoredAdsConfig(
    @c_2("categorySettings")
    val categorySettings: List<CategorySetting>,
    @c_2("dynamicConditionExpression")
    val dynamicConditionExpression: String,
    @c_2("groupName")
    val groupName: String,
    @c_2("pageSettings")
    val pageSettings: List<PageSetting>,
    @c_2("platform")
    val platform: String,
    @c_2("segmentTreatment")
    val segmentTreatment: String,
    @c_2("sponsoredAdSettings")
    val sponsoredAdSettings: List<SponsoredAdSetting>,
    @c_2("uuid")
    val uuid: String,
    @c_2("versionUuid")
    val versionUuid: String
)
