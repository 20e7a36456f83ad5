package featureevents

import com.ebay.app.quaveRia.models.PurchasableFeature

/** Asks the feature list of the ad with the given id to refresh the row of that feature. */
class FeatureToggleEvent(val adId: String?, val feature: PurchasableFeature?)
