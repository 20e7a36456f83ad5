package com.ebay.app.postAd.config

/**
 * Query settings for an ad's purchasable features.
 * Only DefaultAppConfig refers to it (it creates the instance it hands out); no code calls a member
 * of it, so it declares none.
 */
class AdFeaturesQueryConfig
