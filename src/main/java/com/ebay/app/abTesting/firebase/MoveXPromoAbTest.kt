/*
 * Reports, per screen placement, whether a promotion is enabled, based on a Firebase remote-config
 * A/B test. The constructor registers eight bucket groups with the base test under one variation
 * key; four of them carry two extra label strings each. Each show method checks whether its enum
 * placement is in a set that the placements getter rebuilds from a CSV config value on every
 * access, so a config change takes effect without creating a new object.
 */
package com.ebay.app.abTesting.firebase

import com.ebay.app.sponsoredAd.models.DfpParamData

class MoveXPromoAbTest(firebaseConfig: FirebaseConfigWrapper = FirebaseRemoteConfigManager.getConfig()) :
    BaseFirebaseAbTest(
        VARIATION_TEST_KEY,
        arrayOf(
            FirebaseTestGroup(FirebaseBucketName.A_ON),
            FirebaseTestGroup(FirebaseBucketName.B_ON),
            FirebaseTestGroup(FirebaseBucketName.C_ON),
            FirebaseTestGroup(FirebaseBucketName.D_ON),
            FirebaseTestGroup(FirebaseBucketName.A_TRACKING, "7071_XpromoSoft_a", "android_7071_a"),
            FirebaseTestGroup(FirebaseBucketName.B_TRACKING, "7071_XpromoSoft_b", "android_7071_b"),
            FirebaseTestGroup(FirebaseBucketName.C_TRACKING, "7071_XpromoSoft_c", "android_7071_c"),
            FirebaseTestGroup(FirebaseBucketName.D_TRACKING, "7071_XpromoSoft_d", "android_7071_d")
        ),
        firebaseConfig
    ) {

    companion object {
        private const val VARIATION_TEST_KEY = "sMoveXPromoTest"
        private const val PLACEMENTS_CSV_KEY = "csvMoveXPromoPlacements"

        /**
         * Constant names must match the config entries after upper-casing, because valueOf does
         * the lookup; renaming a constant stops its config entry from being recognized.
         */
        enum class XPromoPlacement {
            SEARCH_SUGGESTIONS,
            VIP,
            HOMESCREEN,
            SRP,
            LANDING
        }
    }

    /**
     * Returns true whatever dfpParamData holds.
     */
    override fun usePtgValue(dfpParamData: DfpParamData): Boolean {
        return true
    }

    fun showMoveXPromoOnSearchSuggetions(): Boolean {
        return placements.contains(XPromoPlacement.SEARCH_SUGGESTIONS)
    }

    fun showMoveXPromoOnVip(): Boolean {
        return placements.contains(XPromoPlacement.VIP)
    }

    fun showMoveXPromoOnHomeScreen(): Boolean {
        return placements.contains(XPromoPlacement.HOMESCREEN)
    }

    fun showMoveXPromoOnSRP(): Boolean {
        return placements.contains(XPromoPlacement.SRP)
    }

    fun showMoveXPromoOnLanding(): Boolean {
        return placements.contains(XPromoPlacement.LANDING)
    }

    // Unknown placement names in the remote config are skipped
    private val placements: Set<XPromoPlacement>
        get() = firebaseConfig.getStringCsvAsSet(PLACEMENTS_CSV_KEY)
            .mapNotNull { str ->
                try {
                    // Upper-casing makes the match case-insensitive, so "vip" selects VIP; valueOf
                    // throws IllegalArgumentException for any other name.
                    XPromoPlacement.valueOf(str.toUpperCase())
                } catch (exception: IllegalArgumentException) {
                    null
                }
            }
            .toSet()
}
