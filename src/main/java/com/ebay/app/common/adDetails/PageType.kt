package com.ebay.app.common.adDetails

/**
 * Which ad details page an ad is shown on: the page as anyone sees it, or the seller's own view of
 * their ad.
 */
enum class PageType {
    VIP,
    SELLER_VIP
}
