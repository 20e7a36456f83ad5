package com.ebay.app.postAd.models

/**
 * Parcelled by ordinal, so add new constants only at the end.
 */
enum class CarReportOptionId {
    /**
     * The option is a purchasable feature
     */
    PURCHASABLE_FEATURE,

    /**
     * The option is a URL link
     */
    URL,

    /**
     * A default no data option
     */
    NONE
}
