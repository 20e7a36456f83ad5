package com.ebay.app.syi.feature.common.model

/**
 * A simplified concept of the Feature state in the context of a certain SYI.
 */
enum class FeatureStatus {
    /**
     * The feature is not active, not including the features already bought for this ad
     */
    ENABLED,

    /**
     * The feature is not available.
     */
    DISABLED,

    /**
     * The feature was already bought for this ad.
     */
    PURCHASED,

    /**
     * Unspecified or boundary state (Error / Loading / etc).
     */
    UNKNOWN,
}
