package com.ebay.app.syi.feature.common.model

/**
 * Represents the operation to perform for an order.
 */
enum class OrderOperation {
    /**
     * Displays a review of the extra features to be purchased
     */
    Review,

    /**
     * This indicates that the purchase screen should be skipped
     */
    Skip,

    /**
     * This indicates that the purchase was successful
     */
    Success
}
