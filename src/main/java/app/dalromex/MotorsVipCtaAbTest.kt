/*
 * Sets up a four-bucket A/B test, A through D. Each bucket appears as an ON group and as a
 * TRACKING group with a label, and there is no boolean shortcut, because two states cannot express
 * four buckets.
 */
package app.dalromex

import android.content.Context
import app.abtesting.AbTestManager
import app.abtesting.FirebaseTestGroup
import com.velderex.abtesting.firebase.FirebaseBucketName

/**
 * The ON groups come first, then the TRACKING groups. Each tracking label shares one prefix and
 * ends in its bucket's letter, so adding a bucket takes one entry of each kind.
 */
class MotorsVipCtaAbTest constructor(context: Context) : AbTestManager(
        context = context,
        groups = arrayOf(
                FirebaseTestGroup(FirebaseBucketName.A_ON),
                FirebaseTestGroup(FirebaseBucketName.B_ON),
                FirebaseTestGroup(FirebaseBucketName.C_ON),
                FirebaseTestGroup(FirebaseBucketName.D_ON),
                FirebaseTestGroup(FirebaseBucketName.A_TRACKING, "GTAU-43854-A"),
                FirebaseTestGroup(FirebaseBucketName.B_TRACKING, "GTAU-43854-B"),
                FirebaseTestGroup(FirebaseBucketName.C_TRACKING, "GTAU-43854-C"),
                FirebaseTestGroup(FirebaseBucketName.D_TRACKING, "GTAU-43854-D")
        )
) {
    override val configKey: String
        get() = "sMotorsVipCtaAbTest"
}
