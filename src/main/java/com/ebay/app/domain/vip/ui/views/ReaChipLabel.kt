package com.ebay.app.domain.vip.ui.views

/**
 * Chip labels and their display text
 */
enum class ReaChipLabel(val text: String) {
    /**
     * Display text is a fixed literal here, not a localized resource.
     */
    UNDER_OFFER("Under offer"),
    AUCTION("Auction"),
    URGENT("Urgent"),
    NEGOTIABLE("Negotiable"),
    DEPOSIT_TAKEN("Deposit taken")
}
