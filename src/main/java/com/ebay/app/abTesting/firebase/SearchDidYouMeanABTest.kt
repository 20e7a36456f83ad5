/*
 * Defines a Firebase A/B test under the key in FIREBASE_KEY with four buckets, two carrying
 * tracking labels; showDidYouMean reports whether the user is in group B.
 */
package com.ebay.app.abTesting.firebase

import com.ebay.app.sponsoredAd.models.DfpParamData

class SearchDidYouMeanABTest : BaseFirebaseAbTest(
    FIREBASE_KEY,
    arrayOf(
        FirebaseTestGroup(FirebaseBucketName.A_ON),
        FirebaseTestGroup(FirebaseBucketName.B_ON),
        FirebaseTestGroup(FirebaseBucketName.A_TRACKING, "gtau-32146-a"),
        FirebaseTestGroup(FirebaseBucketName.B_TRACKING, "gtau-32146-b")
    )
) {
    fun showDidYouMean() = isGroupB

    /**
     * This test never takes its value from the DFP parameter data.
     */
    override fun usePtgValue(dfpParamData: DfpParamData): Boolean {
        return false
    }

    companion object {
        private const val FIREBASE_KEY = "sSearchDidYouMeanABTest"
    }
}
