/*
 * Sets up a two-bucket A/B test, A and B, each listed as an ON group and as a TRACKING group with
 * a label. The test exposes its result as one boolean.
 */
package app.dalromex

import android.content.Context
import app.abtesting.AbTestManager
import app.abtesting.FirebaseTestGroup
import com.velderex.abtesting.firebase.FirebaseBucketName

class MotorsImageCtaAbTest constructor(context: Context) : AbTestManager(
        context = context,
        groups = arrayOf(
                FirebaseTestGroup(FirebaseBucketName.A_ON),
                FirebaseTestGroup(FirebaseBucketName.B_ON),
                FirebaseTestGroup(FirebaseBucketName.A_TRACKING, "GTAU-44714-A"),
                FirebaseTestGroup(FirebaseBucketName.B_TRACKING, "GTAU-44714-B")
        )
) {
    override val configKey: String
        get() = "sMotorsImageCtaAbTest"

    /**
     * Same value as isBucketBActive, so every state other than bucket B, including bucket A, reads
     * as false.
     */
    val isEnabled: Boolean
        get() = isBucketBActive
}
