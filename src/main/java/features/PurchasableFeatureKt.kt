package features

import payment.checkout.FeatureIdentifier
import com.ebay.app.syi.feature.common.model.PurchasableFeatureSyi

/**
 * A non-numeric or overflowing adId gives entityId 0.
 */
public fun PurchasableFeatureSyi.toAdFeature(adId: String): FeatureIdentifier = FeatureIdentifier(
    name = name,
    entityId = adId.toLongOrNull() ?: 0,
    duration = duration,
)

public fun List<PurchasableFeatureSyi>.toAdFeatures(adId: String): List<FeatureIdentifier> = map { li ->
    li.toAdFeature(adId)
}
