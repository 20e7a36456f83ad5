/*
 * Models a sponsored-ads configuration: category, page and sponsored-ad setting lists plus string
 * identifiers, readable by kotlinx.serialization and Gson under keys equal to the property names.
 */
package app.model.settings

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

/**
 * No property has a default, so kotlinx.serialization rejects input that lacks any of these nine
 * keys.
 */
@Serializable
data class SponsoredAdsConfig(
    @SerializedName("categorySettings")
    val categorySettings: List<CategorySetting>,
    @SerializedName("dynamicConditionExpression")
    val dynamicConditionExpression: String,
    @SerializedName("groupName")
    val groupName: String,
    @SerializedName("pageSettings")
    val pageSettings: List<PageSetting>,
    @SerializedName("platform")
    val platform: String,
    @SerializedName("segmentTreatment")
    val segmentTreatment: String,
    @SerializedName("sponsoredAdSettings")
    val sponsoredAdSettings: List<SponsoredAdSetting>,
    @SerializedName("uuid")
    val uuid: String,
    @SerializedName("versionUuid")
    val versionUuid: String
)
