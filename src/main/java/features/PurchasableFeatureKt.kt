/*
 * Converts purchasable features into checkout feature identifiers, parsing the shared string ad id
 * into a number.
 */
package features

import payment.checkout.FeatureIdentifier
import com.ebay.app.syi.feature.common.model.PurchasableFeatureSyi

/**
 * A non-numeric or overflowing adId gives adId 0.
 */
public fun PurchasableFeatureSyi.toAdFeature(adId: String): FeatureIdentifier = FeatureIdentifier(
    featureName = name,
    adId = adId.toLongOrNull() ?: 0,
    featureDuration = duration,
)

/**
 * Every item reuses the same adId, and input order is kept.
 */
public fun List<PurchasableFeatureSyi>.toAdFeatures(adId: String): List<FeatureIdentifier> = map { li ->
    li.toAdFeature(adId)
}
