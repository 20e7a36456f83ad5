/*
 * Builds a BannerViewData from a Component. It returns null if the common view data, the
 * attributes, the rich-text title or the rich-text info is missing.
 */
package ui.markdown

import app.component.Component
import com.ebay.app.syi.R
import com.ebay.app.syi.adform.viewmodel.toCommonViewData

fun Component.toBannerViewData(): BannerViewData? {
    val base = toCommonViewData() ?: return null
    val attributes = componentAttributes ?: return null
    val title = attributes.richTextTitle ?: return null
    val description = attributes.richTextInfo ?: return null

    // Only "caravan-icon" maps to a drawable. Any other value, including null, gives no icon.
    val icon = when (attributes.resourceLink) {
        "caravan-icon" -> R.drawable.ic_caravan_orange
        else -> null
    }

    return BannerViewData(
        commonViewData = base,
        title = title,
        description = description,
        tipIcon = icon
    )
}
