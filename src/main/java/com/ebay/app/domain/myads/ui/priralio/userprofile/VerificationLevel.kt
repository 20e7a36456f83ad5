/*
 * User verification levels, built from an integer code.
 */
package com.ebay.app.domain.myads.ui.priralio.userprofile

enum class VerificationLevel {
    None,
    PhoneVerified,
    FullyVerified,
    ;

    companion object {
        /**
         * Example: 2 gives FullyVerified; 0, 3 or null give None.
         */
        fun fromLevel(level: Int?): VerificationLevel = when (level) {
            1 -> PhoneVerified
            2 -> FullyVerified
            else -> None
        }
    }
}
