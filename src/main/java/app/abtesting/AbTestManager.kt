/*
 * Works out which test group a subclass falls into. It reads a string stored under the subclass's
 * configKey, maps that string to a bucket name, and picks the first supplied group whose bucket
 * matches. This runs once, from init, and the result is cached in selectedGroup. Both abLabel and
 * isBucketBActive read only that cached value.
 */
package app.abtesting

import android.content.Context
import abtest.AbLabelled
import app.remoteconfig.RemoteConfigFetcher
import app.remoteconfig.RemoteConfigOverrides
import com.velderex.abtesting.firebase.FirebaseBucketName

abstract class AbTestManager(
    context: Context,
    private val groups: Array<FirebaseTestGroup>,
    private val firebaseConfig: RemoteConfigOverrides =
        RemoteConfigFetcher.instance.overrides
) : AbLabelled {
    /**
     * Keeps the application context rather than the one passed in, so the manager does not hold a
     * shorter-lived context.
     */
    private val context: Context = context.applicationContext
    /**
     * Test group matching the configured bucket, or null if no matching group was found
     * */
    private var selectedGroup: FirebaseTestGroup? = null

    init {
        refreshSelectedGroup()
    }

    /**
     * Refreshes the state of the current test group
     * */
    private fun refreshSelectedGroup() {
        selectedGroup = resolveGroup()
    }

    /**
     * Need to be implemented by class in order to return config key for ab test
     * */
    abstract val configKey: String

    fun resolveGroup(): FirebaseTestGroup? {
        // The local override is tried first. An empty override counts as absent, so the remote
        // value is read instead.
        val key = firebaseConfig.getStringValue(context, configKey)?.let {
            it.ifEmpty {
                null
            }
        } ?: firebaseConfig.getRemoteStringValue(context, configKey)

        // Any unmatched key, null included, becomes OFF. For example, "bTracking" gives
        // B_TRACKING.
        val firebaseBucket = when(key) {
            "aOn"  -> FirebaseBucketName.A_ON
            "aTracking"  -> FirebaseBucketName.A_TRACKING
            "bOn"  -> FirebaseBucketName.B_ON
            "bTracking"  -> FirebaseBucketName.B_TRACKING
            "cOn"  -> FirebaseBucketName.C_ON
            "cTracking"  -> FirebaseBucketName.C_TRACKING
            "dOn" -> FirebaseBucketName.D_ON
            "dTracking" -> FirebaseBucketName.D_TRACKING
            "eOn" -> FirebaseBucketName.E_ON
            "eTracking" -> FirebaseBucketName.E_TRACKING
            else -> FirebaseBucketName.OFF
        }

        // The first group whose bucket matches wins. If none matches, the result is null, and
        // abLabel then returns "".
        groups.forEach {
            if (it.bucket == firebaseBucket) {
                return it
            }
        }
        return null
    }

    override fun abLabel(): String {
        return selectedGroup?.abLabel ?: ""
    }

    /**
     * True only when the cached group's bucket is B_ON or B_TRACKING. It is false when no group
     * was selected.
     */
    val isBucketBActive: Boolean
        get() = selectedGroup?.bucket?.equalsAny(
            FirebaseBucketName.B_ON,
            FirebaseBucketName.B_TRACKING
        ) ?: false
}
