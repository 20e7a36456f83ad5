/*
 * Turns a listing status string into one of these fixed values, ignoring letter case.
 */
package com.ebay.app.velbemex.viewmodels

/**
 * Known ad listing statuses.
 */
enum class AdListingStatus {
    ACTIVE,
    PAUSED,
    PAYABLE,
    PENDING,
    DELETED,
    DELAYED,
    CREATED,
    EXPIRED,
    UNKNOWN;

    companion object {
        /**
         * Returns the first name match, so "paused" gives PAUSED; any unmatched string, such as
         * "archived", gives UNKNOWN.
         */
        fun fromName(value: String): AdListingStatus = entries.find {
            it.name.equals(value, ignoreCase = true)
        } ?: UNKNOWN
    }
}
