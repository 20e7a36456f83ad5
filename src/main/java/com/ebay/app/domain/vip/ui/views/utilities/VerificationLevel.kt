package com.ebay.app.domain.vip.ui.views.utilities

/**
 * Enum representing the different verification levels for a user.
 */
enum class VerificationLevel {
    None,           // Any other level or no level
    PhoneVerified,  // Level 1
    FullyVerified;  // Level 2

    companion object {
        /**
         * Converts an Int verification level to VerificationLevel enum.
         * @param level The verification level as Int, or null if not available
         * @return The corresponding VerificationLevel enum value
         */
        fun fromLevel(level: Int?): VerificationLevel {
            // Only 1 and 2 map to a verified level. Null, 0, negatives and anything above 2 all
            // fall to None.
            return when (level) {
                1 -> PhoneVerified
                2 -> FullyVerified
                else -> None
            }
        }
    }
}
