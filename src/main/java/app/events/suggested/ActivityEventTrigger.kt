/*
 * Loads suggested-event rules on a background executor and holds back per-activity work until they
 * are ready. initializeAsync hands initializeInternal to the SDK executor. initializeInternal
 * fetches app settings, passes the rule string to SuggestedEventRule.loadRules, and then sets the
 * initialized flag. onActivityResumed does nothing until that flag is set and at least one rule is
 * loaded; after that it passes the activity to f_2.e.e.
 */
package app.events.suggested

import android.app.Activity
import android.content.Context
import ao.a_2
import com.facebook.FacebookSdk
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.FetchedAppSettings
import app.events.suggested.f_2

internal object ActivityEventTrigger {
    /**
     * This is written on the executor thread and read from resume calls, so volatile makes the
     * write visible to those callers.
     */
    @Volatile
    private var initialized: Boolean = false
    private val TAG = ActivityEventTrigger::class.java.canonicalName

    @JvmStatic
     fun initializeAsync() {
        if (a_2.d(ActivityEventTrigger::class.java)) {
            return
        }
        try {
            try {
                // Initialization runs off the calling thread. If the executor rejects the task,
                // the exception is logged and not rethrown.
                FacebookSdk.getExecutor().execute(Runnable { initializeInternal() })
            } catch (e: Exception) {
                com.facebook.internal.Utility.logd(TAG, e)
            }
        } catch (e: Throwable) {
            a_2.b(e, ActivityEventTrigger::class.java)
        }
    }
    @JvmStatic
     fun onActivityResumed(activity: Activity) {
        if (a_2.d(ActivityEventTrigger::class.java)) {
            return
        }
        try {
            try {
                // Resumed activities are ignored until initialization has finished and the rule
                // set is non-empty.
                if (!initialized || SuggestedEventRule.getAllRules().isEmpty()) {
                    return
                }
                f_2.e.e(activity)
            } catch (e: Exception) {
            }
        } catch (e: Throwable) {
            a_2.b(e, ActivityEventTrigger::class.java)
        }
    }

    @JvmStatic
    private fun initializeInternal() {
        if (a_2.d(ActivityEventTrigger::class.java)) {
            return
        }
        try {
            val appContext: Context = FacebookSdk.getApplicationContext()
            if (vn.a_2.f.h(appContext)) {
                return
            }
            fetchRules()
            // This is set even when fetchRules loaded nothing, so in that case the empty-rules
            // check in onActivityResumed is what stops resume work.
            initialized = true
        } catch (e: Throwable) {
            a_2.b(e, ActivityEventTrigger::class.java)
        }
    }

    private fun fetchRules() {
        if (a_2.d(this)) {
            return
        }
        try {
            val appId = FacebookSdk.getApplicationId()
            val fetchedAppSettings: FetchedAppSettings? = FetchedAppSettingsManager.queryAppSettings(appId, false)
            // A null settings object or a null rule string leaves the current rule set unchanged.
            if (fetchedAppSettings != null) {
                val rulesFromServer: String? = fetchedAppSettings.n()
                if (rulesFromServer != null) {
                    SuggestedEventRule.loadRules(rulesFromServer)
                    return
                }
            }
        } catch (e: Throwable) {
            a_2.b(e, this)
        }
    }
}
