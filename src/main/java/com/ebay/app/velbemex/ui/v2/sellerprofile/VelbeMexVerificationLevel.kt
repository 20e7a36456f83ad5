package com.ebay.app.velbemex.ui.v2.sellerprofile

/**
 * Maps the backend `verificationLevel` number to a typed enum.
 */
enum class VelbeMexVerificationLevel {
    /**
     * Also the result for null and any unrecognised level, so new backend values never throw.
     */
    None,
    PhoneVerified,
    FullyVerified;

    companion object {
        /**
         * Maps the raw integer from [ads.dto.SellerProfileResponse.verificationLevel]
         * to a [VelbeMexVerificationLevel].
         *
         * - 1 → [PhoneVerified]
         * - 2 → [FullyVerified]
         * - all other values and `null` → [None]
         */
        fun fromLevel(level: Int?): VelbeMexVerificationLevel = when (level) {
            1 -> PhoneVerified
            2 -> FullyVerified
            else -> None
        }
    }
}
