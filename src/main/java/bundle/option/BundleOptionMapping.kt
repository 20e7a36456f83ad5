/*
 * Maps a FeatureSelectionOption to BundleOptionViewData, filling each missing attribute with a
 * default and dropping options by status. The subtitle is decoded from JSON and the colors from
 * hex strings, and a failure in either falls back instead of throwing.
 */
package bundle.option

import androidx.compose.ui.graphics.Color
import com.ebay.app.syi.feature.common.model.FeatureStatus
import com.ebay.app.syi.feature.components.bundle.option.BundleOptionViewData
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.velderex.utilities.JsonHelper
import features.parseFeatureStatus
import ui.components.models.FeatureSelectionOption
import ui.components.models.SubTitle
import theme.contentColors
import theme.iconColors

val BundleOptionViewData.isPurchased: Boolean
    get() = status == FeatureStatus.PURCHASED

val BundleOptionViewData.isNotPurchased: Boolean
    get() = !isPurchased

/**
 * Returns null for filtered options. Missing attributes become empty strings, a price of 0.0, a
 * duration of 30, theme colors and UNKNOWN status, so an option without a status always yields
 * null.
 */
fun FeatureSelectionOption.toBundleOptionViewData(isCarousel: Boolean): BundleOptionViewData? {
    val data = BundleOptionViewData(
        id = id,
        title = componentAttributes?.title.orEmpty(),
        name = componentAttributes?.name.orEmpty(),
        subtitle = (componentAttributes?.subTitle as? JsonObject)
            ?.let { subTitleJson ->
                try {
                    // Only a JSON object subtitle is decoded. Any other shape, a syntax error or a
                    // missing richTextInfo ends as an empty string.
                    JsonHelper.mapper.gson.fromJson(subTitleJson, SubTitle::class.java)
                } catch (exception: JsonSyntaxException) {
                    null
                }
            }
            ?.richTextInfo
            .orEmpty(),
        price = componentAttributes?.bundlePrice ?: 0.0,
        displayPrice = componentAttributes?.displayPrice.orEmpty(),
        duration = componentAttributes?.bundleDuration ?: 30,
        primaryColor = componentAttributes?.colors?.primaryColor?.light?.toColor()
            ?: contentColors.primary,
        secondaryColor = componentAttributes?.colors?.secondaryColor?.light?.toColor()
            ?: iconColors.accent,
        isRecommended = componentAttributes?.recommended ?: false,
        bundleDetails = componentAttributes?.bundleDetails ?: emptyList(),
        includedAddOns = componentAttributes?.includedAddons ?: emptyList(),
        status = componentAttributes?.status?.parseFeatureStatus() ?: FeatureStatus.UNKNOWN,
        statusLabel = componentAttributes?.statusLabel,
    )

    // Options with these statuses are dropped
    val filteredStatuses = if (isCarousel) {
        // Carousels keep DISABLED options and drop only UNKNOWN ones, while other lists drop both.
        setOf(FeatureStatus.UNKNOWN)
    } else {
        setOf(
            FeatureStatus.DISABLED,
            FeatureStatus.UNKNOWN,
        )
    }

    return data.takeIf { it.status !in filteredStatuses }
}

private fun String.toColor(): Color? =
    try {
        // The hex digits after an optional # are read as RGB, and adding 0xFF000000 sets full
        // alpha, so "#336699" becomes 0xFF336699. Non-hex text, or a value too large for an Int,
        // returns null, and the caller then uses the theme color.
        Color(color = this.removePrefix("#").toInt(16).toLong() + 0xFF000000L)
    } catch (exception: Exception) {
        null
    }
