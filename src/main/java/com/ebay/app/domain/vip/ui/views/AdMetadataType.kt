package com.ebay.app.domain.vip.ui.views

/**
 * Supported ad metadata types
 */
enum class AdMetadataType {
    /**
     * Each constant names one kind of metadata an ad can show.
     */
    VIEW_COUNT,
    AD_ID,
    DATE_POSTED,
}
