/*
 * Builds semicolon-separated strings from purchasable features: a label-and-price summary and a
 * list of names.
 */
package app.syi.ui

import com.ebay.app.syi.feature.common.model.PurchasableFeatureSyi

class PurchasableFeatures {
    companion object {
        fun formatFeatureSummary(features: List<PurchasableFeatureSyi>?): String? {
            if (features == null) return ""
            // Only named features are numbered, starting at 1
            var embedded = features
                .filter { it.name != null }
                .withIndex()
                .joinToString(";") { (i, feature) ->
                    "feature${i + 1}:${feature.localisedLabel};price:$${feature.amount.formatTwoDecimals()}"
                }

            return embedded.takeIf { it.isNotEmpty() }
        }

        fun formatFeatureList(features: List<PurchasableFeatureSyi>?): String {
            var embedded = ""
            // Every feature is numbered here, named or not, and each entry ends with ";".
            features?.forEachIndexed { i, feature ->
                embedded += "ftr${i + 1}=${feature.name};"
            }

            return embedded
        }
    }
}
