package com.ebay.app.velbemex.viewmodels

/**
 * Known Seller VIP feature status values.
 */
enum class VelbeMexFeatureStatus {
    ENABLED,
    DISABLED,
    PURCHASED,
    UNKNOWN;

    companion object {
        /**
         * Parses a status string into a [VelbeMexFeatureStatus].
         * `"INCLUDED"` is treated as an alias for [PURCHASED].
         */
        fun fromName(value: String): VelbeMexFeatureStatus = when {
            // Checked before the name lookup because INCLUDED has no entry of its own; case is
            // ignored, and unmatched values become UNKNOWN.
            value.equals("INCLUDED", ignoreCase = true) -> PURCHASED
            else -> entries.find {
                it.name.equals(value, ignoreCase = true)
            } ?: UNKNOWN
        }
    }
}
