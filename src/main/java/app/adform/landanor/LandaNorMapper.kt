/*
 * Builds LandaNorViewData from a Component, or null if common view data, label, text or button
 * text is missing.
 */
package app.adform.landanor

import app.component.Component
import com.ebay.app.syi.adform.viewmodel.toCommonViewData

fun Component.toLandaNorViewData(): LandaNorViewData? {
    val commonViewData = toCommonViewData(true)

    if (commonViewData == null) return null

    // A return null inside run leaves the whole function, not just the lambda.
    return this.componentAttributes?.run {
        LandaNorViewData(
            title = label ?: return null,
            description = text ?: return null,
            buttonText = buttonText ?: return null,
            helpUrl = helpUrl,
            tag = tag,
            commonViewData = commonViewData
        )
    }
}
