/*
 * Sets up a two-bucket A/B test, A and B, with ON and TRACKING groups. Unlike its siblings, it
 * also passes a remote config overrides object to AbTestManager, so the caller can choose where
 * the overrides come from.
 */
package app.dalromex

import android.content.Context
import app.abtesting.AbTestManager
import app.abtesting.FirebaseTestGroup
import app.remoteconfig.RemoteConfigFetcher
import app.remoteconfig.RemoteConfigOverrides
import com.velderex.abtesting.firebase.FirebaseBucketName

/**
 * The default argument is evaluated on each construction that omits it, so it reads
 * RemoteConfigFetcher's instance overrides at that moment.
 */
class VelbeMexAbTest constructor(
        context: Context,
        firebaseConfig: RemoteConfigOverrides = RemoteConfigFetcher.getInstance().overrides
) : AbTestManager(
        context = context,
        firebaseConfig = firebaseConfig,
        groups = arrayOf(
                FirebaseTestGroup(FirebaseBucketName.A_ON),
                FirebaseTestGroup(FirebaseBucketName.B_ON),
                FirebaseTestGroup(FirebaseBucketName.A_TRACKING, "GTAU-68756-A"),
                FirebaseTestGroup(FirebaseBucketName.B_TRACKING, "GTAU-68756-B")
        )
) {
    override val configKey: String
        get() = "sVelbeMexABTest"

    /**
     * Same value as isBucketBActive, so bucket A or no bucket yields false.
     */
    val isEnabled: Boolean
        get() = isBucketBActive

}
