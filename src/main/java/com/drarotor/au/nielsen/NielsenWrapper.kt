/*
 * Passes analytics page sends to the Nielsen SDK, but only after an activity start or a refine
 * event, or for VIP and HomeBrowse page types. Activity callbacks, process lifecycle events and
 * tracked events set the flags. onAfterSend reads these flags and then clears them. initialize
 * must run first, because it reads the remote switch, starts the SDK and registers every listener.
 */
package com.drarotor.au.nielsen

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.velderex.analytics.AnalyticsBuilder
import com.velderex.analytics.AnalyticsHelper
import com.velderex.analytics.AnalyticsListener
import com.velderex.remoteconfig.RemoteConfig
import nielsen.NielsenDataProvider
import nielsen.NielsenSdk

class NielsenWrapper(private val context: Context,
                     private val nielsenSdk: NielsenSdk,
                     private val dataProvider: NielsenDataProvider,
                     private val firebaseConfig: RemoteConfig,
                     private val analyticsHelper: AnalyticsHelper) : AnalyticsListener, LifecycleObserver {
    private var enabled = true
    private var activityStarted = false
    private var refineChanged = false
    /**
     * Set when the process moves to the background, and passed to the payload's JSON conversion.
     */
    private var stopped = false

    /**
     * Runs after every onAfterSend, even when the builder is null, so each flag applies to one
     * page send at most.
     */
    private fun resetState() {
        activityStarted = false
        stopped = false
        refineChanged = false
    }

    private fun sendNielsenData(builder: AnalyticsBuilder) {
        // Nothing is sent while the SDK is uninitialized; a null payload or null JSON is also
        // dropped.
        if (nielsenSdk.isInitialized) {
            val payload = dataProvider.createPayload(builder)
            payload?.toJson(stopped)?.let {
                nielsenSdk.sendData(it)
            }
        }
    }

    private fun shouldSend(builder: AnalyticsBuilder): Boolean {
        // For example, pageType "Search" with no activity start and no refine change returns
        // false, while "VIP" passes if enabled.
        return enabled && (activityStarted || refineChanged
                || builder.pageType == "VIP" || builder.pageType == "HomeBrowse")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onStop() {
        stopped = true
    }

    override fun onAfterSend(builder: AnalyticsBuilder?) {
        builder?.let {
            if (shouldSend(it)) {
                it.setRefineChanged(refineChanged)
                sendNielsenData(it)
            }
        }
        resetState()
    }

    override fun onEventTracked(builder: AnalyticsBuilder?) {
        builder?.let {
            // Only these two event names mark a refine change; all other events are ignored.
            when (it.eventName) {
                "RalvoLiaParameterChanged", "RalvoLiaClearClicked" -> refineChanged = true
            }
        }
    }

    fun initialize() {
        // The remote value defaults to "true", and any other string disables all tracking setup.
        enabled = firebaseConfig.getString(context, "bNielsenEnabled", "true") == "true"
        if (enabled) {
            nielsenSdk.initialize(context, dataProvider.appId)
            analyticsHelper.addListener(this)
            ProcessLifecycleOwner.get().lifecycle.addObserver(this)
            // Activity callbacks need an Application context; with any other context,
            // activityStarted is never set.
            if (context is Application) {
                registerLifecycleCallbacks(context)
            }
        }
    }

    fun registerLifecycleCallbacks(application: Application) {
        application.registerActivityLifecycleCallbacks(object : NielsenLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                activityStarted = true
            }
        })
    }

    companion object {
    }
}
