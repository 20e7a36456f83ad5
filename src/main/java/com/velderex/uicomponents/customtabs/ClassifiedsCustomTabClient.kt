/*
 * Picks a browser package that offers a Custom Tabs service, binds to it and opens URLs in a
 * styled custom tab, falling back to a plain ACTION_VIEW intent when no such package exists. The
 * constructor starts the binding, and the connection callback warms up the client, opens a session
 * and moves the status flow to CONNECTED. bindServiceAndLaunchTab suspends on that flow before
 * launching. The launch methods build the intent from the held context and session, and
 * launchCustomTab chooses between the custom tab and the external browser based on the status.
 * After unbindCustomTabsService clears the context, launchUrl and launchUrlWithOptions return
 * early, and the chosen package name is cached in the companion for all instances.
 */
package com.velderex.uicomponents.customtabs

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsCallback
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
import androidx.core.content.ContextCompat
import com.velderex.uicomponents.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first

class ClassifiedsCustomTabClient(context: Context) {
    /**
     * This is a read-only view of mutableStatus, and bindServiceAndLaunchTab suspends on it.
     */
    private val status: StateFlow<ServiceStatus> get() = mutableStatus
    private val mutableStatus = MutableStateFlow(ServiceStatus.DISCONNECTED)
    private var context: Context? = context
    private var customTabsSession: CustomTabsSession? = null
    private var abortedUri: Uri? = null
    private var failedUri: Uri? = null
    private var serviceConnection: CustomTabsServiceConnection? = null

    companion object {
        /**
         * The cache is shared by every instance, so only the first successful lookup scans the
         * package manager; a null result is not treated as cached, and the next call scans again.
         */
        private var cachedPackageName: String? = null

        /**
         * Returns true when any activity resolving the intent declares a filter with at least one
         * data authority and one data path, meaning it is registered for specific URLs rather than
         * as a generic browser; it returns false if nothing resolves or the query throws.
         */
        private fun checkSpecializedHandler(context: Context, intent: Intent): Boolean {
            try {
                val pm = context.packageManager
                val handlers = pm.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER)
                if (handlers.size == 0) {
                    return false
                }
                for (resolveInfo in handlers) {
                    val filter = resolveInfo.filter ?: continue
                    if (filter.countDataAuthorities() == 0 || filter.countDataPaths() == 0) {
                        continue
                    }
                    if (resolveInfo.activityInfo == null) {
                        continue
                    }
                    return true
                }
            } catch (e: RuntimeException) {
                Log.e("CustomTabsHelper", "Runtime exception while getting specialized handlers")
            }

            return false
        }

        enum class ServiceStatus {
            CONNECTING,
            CONNECTED,
            DISCONNECTED,
            NOT_AVAILABLE
        }
    }

    init {
        // NOT_AVAILABLE is never left in this class, because bindCustomTabsService only proceeds
        // from DISCONNECTED.
        if (findCustomTabsPackage(context) != null) {
            bindCustomTabsService()
        } else {
            mutableStatus.value = ServiceStatus.NOT_AVAILABLE
        }
    }

    private fun createServiceConnection(
    ): CustomTabsServiceConnection {
        return object : CustomTabsServiceConnection() {
            override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
                client.warmup(0)
                // The session is stored before CONNECTED is published, so a coroutine resumed by
                // that status already finds the session for its intent.
                customTabsSession = client.newSession(object : CustomTabsCallback() {
                    override fun onNavigationEvent(navigationEvent: Int, extras: Bundle?) {
                        // The context becomes null after unbinding, so navigation events arriving
                        // later start nothing.
                        if (context != null) {
                            val uriToFire: Uri? = when (navigationEvent) {
                                // A failed navigation reopens failedUri and an aborted one reopens
                                // abortedUri through ACTION_VIEW; any other event, or a null URI,
                                // does nothing.
                                NAVIGATION_FAILED -> failedUri
                                NAVIGATION_ABORTED -> abortedUri
                                else -> null
                            }

                            uriToFire?.let { context?.startActivity(Intent(Intent.ACTION_VIEW, it)) }
                        }
                    }
                })

                mutableStatus.value = ServiceStatus.CONNECTED
            }

            override fun onServiceDisconnected(componentName: ComponentName) {
                // Returning to DISCONNECTED lets a later bindCustomTabsService call bind again.
                customTabsSession = null
                mutableStatus.value = ServiceStatus.DISCONNECTED
            }
        }
    }

    /**
     * Unbinds the Context from the Custom Tabs Service.
     */
    fun unbindCustomTabsService() {
        // Unbinding happens whenever a connection was created, whether or not a session exists.
        // The context is cleared in every case.
        if (context != null && serviceConnection != null) {
            Log.d("CustomTabClient", "Unbinding custom tab client")
            context!!.unbindService(serviceConnection!!)
        }
        // The status is not reset here, so it keeps its last value after unbinding.
        context = null
        customTabsSession = null
    }

    private fun buildCustomTabsBuilder(): CustomTabsIntent.Builder {
        // customTabsSession may still be null while connecting, and the builder then produces an
        // intent not tied to a session.
        val intentBuilder = CustomTabsIntent.Builder(customTabsSession)

        // Every context!! in this method relies on the callers, which return early when the
        // context is null.
        intentBuilder.setDefaultColorSchemeParams(
            CustomTabColorSchemeParams.Builder().setToolbarColor(ContextCompat.getColor(context!!, R.color.primary)).build()
        )
        intentBuilder.setInstantAppsEnabled(false)
        intentBuilder.setUrlBarHidingEnabled(false)
        intentBuilder.setCloseButtonIcon(BitmapFactory.decodeResource(context!!.resources, R.drawable.ic_close_24dp_white))
        intentBuilder.setStartAnimations(context!!, R.anim.enter_from_right, R.anim.exit_to_left)
        intentBuilder.setExitAnimations(context!!, R.anim.enter_from_left, R.anim.exit_to_right)
        return intentBuilder
    }

    /**
     * Opens the Url in a custom tab, or in an external browser when custom tabs are not available.
     */
    private fun launchCustomTab(urlString: String?, customTabsIntent: CustomTabsIntent) {
        val currentContext = context ?: return
        // CONNECTING and DISCONNECTED also launch a custom tab; only NOT_AVAILABLE uses the
        // external browser path.
        if (status.value != ServiceStatus.NOT_AVAILABLE) {
            customTabsIntent.launchUrl(context!!, Uri.parse(urlString))
            Log.d("CustomTabClient", "Launching custom tab client for ${urlString ?: ""}")
            return
        }
        Log.d("CustomTabClient", "Launching external browser for ${urlString ?: ""}")
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(urlString))
        // Resolving the intent first avoids starting an activity when no app handles the URL, and
        // a toast is shown instead.
        if (browserIntent.resolveActivity(currentContext.packageManager) != null) {
            currentContext.startActivity(browserIntent)
        } else {
            Toast.makeText(context, "No browser found", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Binds to the Custom Tabs Service.
     */
    fun bindCustomTabsService() {
        // Binding starts only from DISCONNECTED, so repeated calls while connecting or connected
        // do nothing.
        if (status.value != ServiceStatus.DISCONNECTED) return

        mutableStatus.value = ServiceStatus.CONNECTING
        serviceConnection = createServiceConnection()
        val packageName = findCustomTabsPackage(context!!)
        // If binding is refused, the status becomes NOT_AVAILABLE, which also releases any
        // coroutine waiting in bindServiceAndLaunchTab.
        if (!CustomTabsClient.bindCustomTabsService(context!!, packageName, serviceConnection!!)) {
            mutableStatus.value = ServiceStatus.NOT_AVAILABLE
        }
        Log.d("CustomTabClient", "Binding custom tab client")
    }

    /**
     * This will open an internet browser to the provided Url
     */
    fun launchUrl(urlString: String) {
        if (context == null) return
        val customTabsIntent = buildCustomTabsBuilder().build()
        launchCustomTab(urlString, customTabsIntent)
    }

    suspend fun bindServiceAndLaunchTab(urlString: String, keepHistory: Boolean = false) {
        // When the constructor left the status at CONNECTING, the bind call returns at its guard,
        // and the wait below still completes once the callback sets CONNECTED.
        if (status.value != ServiceStatus.NOT_AVAILABLE && status.value != ServiceStatus.CONNECTED) {
            bindCustomTabsService()
            // Suspend function to wait for service connection
            status.first { it == ServiceStatus.CONNECTED || it == ServiceStatus.NOT_AVAILABLE }
        }

        // keepHistory true uses launchUrl, which keeps the tab in history; false goes through
        // launchUrlWithOptions, which adds FLAG_ACTIVITY_NO_HISTORY.
        if (keepHistory) {
            launchUrl(urlString)
        } else {
            launchUrlWithOptions(urlString)
        }
    }

    /**
     * This will open an internet browser to the provided Url.
     */
    fun launchUrlWithOptions(
        urlString: String,
        hideSharing: Boolean = false,
        showTitle: Boolean = false
    ) {
        if (context == null) return
        val customTabsIntent = buildCustomTabsBuilder()
        if (hideSharing)
            customTabsIntent.setShareState(CustomTabsIntent.SHARE_STATE_OFF)
        if (showTitle) customTabsIntent.setShowTitle(true)
        val tab = customTabsIntent.build()
        // setFlags replaces any flags already on the intent rather than adding to them.
        tab.intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        launchCustomTab(urlString, tab)
    }

    /**
     * Collects every activity handling a web VIEW intent whose package also resolves the Custom
     * Tabs service. One candidate wins outright. With several candidates, the default handler wins
     * if it is among them and no specialized handler exists; otherwise Chrome variants are tried
     * in a fixed order. For example, with two candidates where the default handler is one of them
     * and no specialized handler exists, the default handler is chosen.
     */
    private fun findCustomTabsPackage(context: Context): String? {
        if (cachedPackageName != null) return cachedPackageName
        val packageManager = context.packageManager
        // The probe URL only selects apps that handle http VIEW intents; it is never opened.
        val activityIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"))
        // A null result leaves the default handler name null, which excludes the default-handler
        // branch below.
        val defaultViewHandlerInfo = packageManager.resolveActivity(activityIntent, 0)
        var defaultViewHandlerPackageName: String? = null
        if (defaultViewHandlerInfo != null) {
            defaultViewHandlerPackageName = defaultViewHandlerInfo.activityInfo.packageName
        }
        val resolvedActivityList = packageManager.queryIntentActivities(activityIntent, 0)
        val packagesSupportingCustomTabs: MutableList<String> = ArrayList()
        for (info in resolvedActivityList) {
            val serviceIntent = Intent()
            serviceIntent.action = "android.support.customtabs.action.CustomTabsService"
            serviceIntent.setPackage(info.activityInfo.packageName)
            if (packageManager.resolveService(serviceIntent, 0) != null) {
                packagesSupportingCustomTabs.add(info.activityInfo.packageName)
            }
        }

        // No candidates gives null, which makes the constructor mark the service NOT_AVAILABLE;
        // several candidates that match no branch also leave null.
        if (packagesSupportingCustomTabs.isEmpty()) {
            cachedPackageName = null
        } else if (packagesSupportingCustomTabs.size == 1) {
            cachedPackageName = packagesSupportingCustomTabs[0]
        } else if (!TextUtils.isEmpty(defaultViewHandlerPackageName)
            && !checkSpecializedHandler(context, activityIntent)
            && packagesSupportingCustomTabs.contains(defaultViewHandlerPackageName)
        ) {
            cachedPackageName = defaultViewHandlerPackageName
        } else if (packagesSupportingCustomTabs.contains("com.android.chrome")) {
            cachedPackageName = "com.android.chrome"
        } else if (packagesSupportingCustomTabs.contains("com.chrome.beta")) {
            cachedPackageName = "com.chrome.beta"
        } else if (packagesSupportingCustomTabs.contains("com.chrome.dev")) {
            cachedPackageName = "com.chrome.dev"
        } else if (packagesSupportingCustomTabs.contains("com.google.android.apps.chrome")) {
            cachedPackageName = "com.google.android.apps.chrome"
        }
        return cachedPackageName
    }
}
