package com.ebay.app.velbemex.ui.v2.sellerprofile

/**
 * Badge displayed in the seller profile section.
 */
enum class VelbeMexBadgeType {
    /**
     * Chosen over Shield when a seller's rating badges include both.
     */
    Trophy,
    Shield,
}
