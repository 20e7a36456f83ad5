/*
 * Resolves which configured test group, if any, this A/B test belongs to, and exposes that group's
 * label, channel id, test id and bucket letter. The group is resolved once at construction through
 * populateActiveTestGroup. A non-empty local override for the key wins over the remote config
 * string, that string is mapped to a bucket name, and the first group with that bucket becomes
 * activeTestGroup. Subclasses can call populateActiveTestGroup again to re-resolve it.
 */
package com.ebay.app.abTesting.firebase

import android.content.Context
import abtest.AbLabelled
import com.ebay.app.common.utils.AppInstance2
import com.velderex.config.abtesting.FirebaseTestId
import java.util.Locale

abstract class BaseFirebaseAbTest(
        val firebaseKey: String,
        private val allTestGroups: Array<FirebaseTestGroup>,
        protected val firebaseConfig: FirebaseConfigWrapper = FirebaseRemoteConfigManager.getConfig()
) : AbLabelled {

    var activeTestGroup: FirebaseTestGroup? = null

    init {
        populateActiveTestGroup()
    }

    private fun getConfiguredTestGroup(): FirebaseTestGroup? {
        val configValue = getTestGroupOverride(firebaseKey).takeUnless { it.isNullOrEmpty() }
                ?: firebaseConfig.getString(firebaseKey)
        // Matching is exact and case-sensitive, so any other string, including an empty one,
        // yields OFF; for example "AOn" maps to OFF.
        val bucketName = when (configValue) {
            "aOn" -> FirebaseBucketName.A_ON
            "aTracking" -> FirebaseBucketName.A_TRACKING
            "bOn" -> FirebaseBucketName.B_ON
            "bTracking" -> FirebaseBucketName.B_TRACKING
            "cOn" -> FirebaseBucketName.C_ON
            "cTracking" -> FirebaseBucketName.C_TRACKING
            "dOn" -> FirebaseBucketName.D_ON
            "dTracking" -> FirebaseBucketName.D_TRACKING
            "eOn" -> FirebaseBucketName.E_ON
            "eTracking" -> FirebaseBucketName.E_TRACKING
            else -> FirebaseBucketName.OFF
        }
        // Yields null when no group carries the resolved bucket, which makes every isGroup check
        // false and makes the label and channel getters return empty strings.
        return allTestGroups.firstOrNull { bucketName == it.bucket }
    }

    private fun getTestGroupOverride(key: String): String? {
        return firebaseConfig.getAbConfigOverride(key)
    }

    private fun getTestIdOverride(key: String): String {
        val sp = AppInstance2.getInstance().getSharedPreferences(TEST_ID_OVERRIDE, Context.MODE_PRIVATE)
        // Entries are stored per key in the TEST_ID_OVERRIDE preferences file, and a missing entry
        // falls back to the EMPTY value.
        return sp.getString(key, FirebaseTestId.EMPTY.value) ?: FirebaseTestId.EMPTY.value
    }

    override fun abLabel(): String {
        return activeTestGroup?.abLabel ?: ""
    }

    open fun getAdSenseChannelId(): String {
        return activeTestGroup?.channelId ?: ""
    }

    open fun getTestId(): FirebaseTestId {
        val override = getTestIdOverride(firebaseKey)
        return when {
            // A stored override such as "abc" is uppercased to "ABC" and looked up by enum
            // constant name, taking priority over the active group's test id.
            override != FirebaseTestId.EMPTY.value -> FirebaseTestId.valueOf(override.uppercase(Locale.ROOT))
            activeTestGroup != null -> activeTestGroup?.testId ?: FirebaseTestId.EMPTY
            else -> FirebaseTestId.EMPTY
        }
    }

    fun isGroupA(): Boolean {
        return activeTestGroup?.bucket?.equalsAny(FirebaseBucketName.A_ON, FirebaseBucketName.A_TRACKING) ?: false
    }

    fun isGroupB(): Boolean {
        return activeTestGroup?.bucket?.equalsAny(FirebaseBucketName.B_ON, FirebaseBucketName.B_TRACKING) ?: false
    }

    fun isGroupC(): Boolean {
        return activeTestGroup?.bucket?.equalsAny(FirebaseBucketName.C_ON, FirebaseBucketName.C_TRACKING) ?: false
    }

    fun isGroupD(): Boolean {
        return activeTestGroup?.bucket?.equalsAny(FirebaseBucketName.D_ON, FirebaseBucketName.D_TRACKING) ?: false
    }

    fun isGroupE(): Boolean {
       return activeTestGroup?.bucket?.equalsAny(FirebaseBucketName.E_ON, FirebaseBucketName.E_TRACKING) ?: false
    }

    /**
     * Both the On and the Tracking bucket of each letter count, while a group in the OFF bucket
     * does not.
     */
    open fun isInAnyTestGroup(): Boolean {
        return isGroupA() || isGroupB() || isGroupC() || isGroupD() || isGroupE()
    }

    protected fun populateActiveTestGroup() {
        activeTestGroup = getConfiguredTestGroup()
    }

    companion object {
        const val TEST_ID_OVERRIDE = "FirebaseAbTestIdOverride"
    }
}
