/*
 * Sets up an A/B test whose three buckets (A, B, C) each appear twice in the group list: once as
 * an ON group and once as a TRACKING group with a label string. This test exposes no isEnabled
 * flag, so callers read bucket state through AbTestManager's own members.
 */
package app.dalromex

import android.content.Context
import app.abtesting.AbTestManager
import app.abtesting.FirebaseTestGroup
import com.velderex.abtesting.firebase.FirebaseBucketName

class MotorsAskSellerQuestionAbTest constructor(context: Context) : AbTestManager(
        context = context,
        groups = arrayOf(
                FirebaseTestGroup(FirebaseBucketName.A_ON),
                FirebaseTestGroup(FirebaseBucketName.B_ON),
                FirebaseTestGroup(FirebaseBucketName.C_ON),
                FirebaseTestGroup(FirebaseBucketName.A_TRACKING, "GTAU-44715-A"),
                FirebaseTestGroup(FirebaseBucketName.B_TRACKING, "GTAU-44715-B"),
                FirebaseTestGroup(FirebaseBucketName.C_TRACKING, "GTAU-44715-C")
        )
) {
    /**
     * Key string this test hands to AbTestManager; each test in this package returns a different
     * one.
     */
    override val configKey: String
        get() = "sMotorsAskSellerQuestionAbTest"
}
