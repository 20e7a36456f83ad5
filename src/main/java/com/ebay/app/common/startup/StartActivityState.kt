package com.ebay.app.common.startup

import android.content.Intent

/**
 * The navigation outcome after the splash screen. Activity names may be null, and
 * StartActivityWithName() without a name is emitted for deep-link activities.
 */
sealed class StartActivityState {

    /**
     * Start the [Activity] with the given name as a fallback.
     */
    class StartActivityFallback(val activityName: String?) :
        StartActivityState()

    /**
     * Start the given pending intent.
     */
    class StartActivityIntent(
        val intent: Intent? = null,
        val activityName: String? = null
    ) : StartActivityState()

    /**
     * Start the [Activity] with the given name as a deep link.
     */
    class StartActivityDeepLink(val activityName: String?) : StartActivityState()

    /**
     * Start the [Activity] with the given name.
     */
    class StartActivityWithName(
        val activityName: String? = null
    ) : StartActivityState()

    /**
     * No [Activity] will be started.
     */
    object NoStartActivity : StartActivityState()
}
