package com.ebay.app.velbemex.ui.v2.heading

/**
 * Chip types available in the VelbeMex v2 heading.
 */
enum class VelbeMexChipType(val text: String) {
    /**
     * Each chip carries its fixed English label as text, defined here per entry.
     */
    UNDER_OFFER("Under offer"),
    AUCTION("Auction"),
    URGENT("Urgent"),
    NEGOTIABLE("Negotiable"),
    DEPOSIT_TAKEN("Deposit taken"),
}
