package com.ebay.app.quaveRia.models.raw;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * CAPI features/ad/{adId} request body: the purchased feature groups to apply to the ad.
 * The app reads none of its fields, so elements are not mapped (strict = false skips them).
 */
@Root(name = "feature-groups", strict = false)
@Namespace(prefix = "feat", reference = "http://www.marketplace.example/schema/feature/v1")
public class RawApplyPurchasedFeaturesRequestBody {
}
