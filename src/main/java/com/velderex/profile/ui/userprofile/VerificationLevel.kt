/*
 * Maps a numeric verification level to one of three states.
 */
package com.velderex.profile.ui.userprofile

enum class VerificationLevel {
    None, PhoneVerified, FullyVerified;

    companion object {
        /**
         * Null, 0, negative and unknown levels all give None.
         */
        fun fromLevel(level: Int?): VerificationLevel = when (level) {
            1    -> PhoneVerified
            2    -> FullyVerified
            else -> None
        }
    }
}
