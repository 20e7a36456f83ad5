package com.ebay.app.common.utils

import android.content.Context
import android.os.Build
import android.os.Looper
import app.prefs.AppInfoPrefs
import app.prefs.EnvironmentPrefs
import app.prefs2.PreferenceStore
import java.util.Date
import settings.AppSettingsCoreInterface

/**
 * App-wide settings kept in SharedPreferences: install and saved versions, first-use date,
 * onboarding, the debug switches and the selected server. The server selection is the one in
 * [EnvironmentPrefs], so every part of the app reads the same environment.
 */
class AppSettings private constructor() : AppSettingsCoreInterface {

    private val prefs = PreferenceStore(PREFS_FILE)

    private val context: Context
        get() = AppInstance2.getInstance()

    private val environmentPrefs: EnvironmentPrefs
        get() = EnvironmentPrefs(context)

    private val appInfoPrefs: AppInfoPrefs
        get() = AppInfoPrefs(context)

    /** Server and GA key as read by [loadConfig]; null until then or after [clearState]. */
    private var serverKey: String? = null
    private var gaKey: String? = null

    /** First-use date as read by [initializeState]; cleared again by [clearState]. */
    private var firstUse: Date? = null
    private var stateLoaded = false

    private var initialized = false

    /** Version that first ran on this device; null before the first [initSettings]. */
    fun getInstallVersion(): String? = prefs.getString(context, KEY_INSTALL_VERSION).ifEmpty { null }

    /** Version stored by the last [setVersionChanged]; null on a fresh install. */
    fun getSavedVersion(): String? = prefs.getString(context, KEY_SAVED_VERSION).ifEmpty { null }

    /** Version name of the installed package, "UNKNOWN" when it cannot be read. */
    fun getCurrentVersion(): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: UNKNOWN_VERSION
    } catch (e: Exception) {
        UNKNOWN_VERSION
    }

    fun setVersionChanged(changed: Boolean, currentVersion: String?) {
        prefs.putBoolean(context, KEY_VERSION_CHANGED, changed)
        currentVersion?.let { prefs.putString(context, KEY_SAVED_VERSION, it) }
    }

    fun isNewAppVersion(): Boolean = prefs.getBoolean(context, KEY_VERSION_CHANGED)

    /** Records the install version on the first run (an existing one is kept). */
    fun initSettings() {
        prefs.putString(context, KEY_INSTALL_VERSION, getCurrentVersion(), overWrite = false)
        initialized = true
    }

    fun isInitialized() = initialized

    /** Reads the selected server and GA key. */
    fun loadConfig() {
        serverKey = environmentPrefs.serverKey
        gaKey = prefs.getString(context, KEY_GA_KEY, DEFAULT_GA_KEY)
    }

    /** Reads the first-use date. */
    fun initializeState() {
        val time = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).getLong(KEY_FIRST_USE_DATE, 0L)
        firstUse = if (time > 0) Date(time) else null
        stateLoaded = true
    }

    /** Drops what [loadConfig] and [initializeState] read, so the next read comes from the preferences. */
    fun clearState() {
        serverKey = null
        gaKey = null
        firstUse = null
        stateLoaded = false
    }

    fun getServerKey(): String = serverKey ?: environmentPrefs.serverKey

    fun setServerKey(key: String) {
        environmentPrefs.setServerKey(key)
        serverKey = key
    }

    /** The API endpoint of the selected server (environment). */
    fun getEndpoint(): com.ebay.core.networking.api.Endpoint =
        app.config4.AppConfig.getInstance().availableServerConfigurations.getValue(getServerKey())

    fun getServerType(): String = getServerKey()

    fun getEnvironmentName(): String = getServerKey()

    fun getGaKey(): String = gaKey ?: prefs.getString(context, KEY_GA_KEY, DEFAULT_GA_KEY)

    fun setGaKey(key: String) {
        prefs.putString(context, KEY_GA_KEY, key)
        gaKey = key
    }

    /** Date of the first use; null until [onInstallIdReady] stored one. */
    val firstTimeUseDate: Date?
        get() {
            if (!stateLoaded) initializeState()
            return firstUse
        }

    fun getFirstLaunchDate(): Date? = firstTimeUseDate

    fun onInstallIdReady(firstTimeUseDate: Date) {
        prefs.putLong(context, KEY_FIRST_USE_DATE, firstTimeUseDate.time, overWrite = false)
        initializeState()
    }

    /** Consent is asked for as long as no first use has been recorded. */
    val isConsentRequired: Boolean
        get() = firstTimeUseDate == null

    val isOnboardingRequired: Boolean
        get() = !prefs.getBoolean(context, KEY_ONBOARDING_DONE)

    fun userClickedOnboarding() {
        prefs.putBoolean(context, KEY_ONBOARDING_DONE, true)
    }

    fun isDebugBuild(): Boolean = appInfoPrefs.isDebugBuild

    fun isDebug(): Boolean = isDebugBuild()

    /** Debug build or any server other than production. */
    fun isDebugMode(): Boolean = environmentPrefs.isDebugOrNonProduction(isDebugBuild())

    fun isLoggingDisabled(): Boolean = isSwitchOn(KEY_LOGGING_DISABLED)

    fun isLoggingEnabled(): Boolean = isDebugMode() && !isLoggingDisabled()

    fun isLocalizationEnabled(): Boolean = !isSwitchOn(KEY_LOCALIZATION_DISABLED)

    fun isRemoteConfigDisabled(): Boolean = isSwitchOn(KEY_REMOTE_CONFIG_DISABLED)

    fun isAbTestingDisabled(): Boolean = isSwitchOn(KEY_AB_TESTING_DISABLED)

    fun isPlatformAbTestingDisabled(): Boolean = isSwitchOn(KEY_PLATFORM_AB_TESTING_DISABLED)

    fun isAlgoliaDisabled(): Boolean = isSwitchOn(KEY_ALGOLIA_DISABLED)

    fun isSocialLoginDisabled(): Boolean = isSwitchOn(KEY_SOCIAL_LOGIN_DISABLED)

    val isLoginDelayDisabled: Boolean
        get() = isSwitchOn(KEY_LOGIN_DELAY_DISABLED)

    fun isPushSuppressed(): Boolean = isSwitchOn(KEY_PUSH_SUPPRESSED)

    fun shouldRunSynchronously(): Boolean = isSwitchOn(KEY_RUN_SYNCHRONOUSLY)

    fun isTestMode(): Boolean = environmentPrefs.isUiTest

    fun getUserAgent(): String = appInfoPrefs.userAgent

    /** Device id sent to the API: the installation id stored at first start. */
    fun getUdid(): String = appInfoPrefs.installationId

    fun getAppVersion(): String = getCurrentVersion()

    /** Machine id the server handed out (empty until it did). */
    fun getMachineId(): String = prefs.getString(context, KEY_MACHINE_ID)

    fun setMachineId(machineId: String) {
        prefs.putString(context, KEY_MACHINE_ID, machineId)
    }

    /** Manual A/B test overrides are sent only in debug mode. */
    fun isAbTestOverrideAllowed(): Boolean = isDebugMode()

    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    fun isAndroidOLower(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.O

    /** Notification channels exist from Android O on. */
    fun isWatchlistChannelEnabled(): Boolean = !isAndroidOLower()

    fun isFallbackChannelEnabled(): Boolean = !isAndroidOLower()

    /** Test switches: a stored value, else the system property "app.<key>" (as EnvironmentPrefs does). */
    private fun isSwitchOn(key: String): Boolean =
        prefs.getBoolean(context, key, System.getProperty("app.$key")?.toBoolean() ?: false)

    companion object {
        const val PREFS_NAME = "AbTestOverrides"
        const val AB_TEST_OVERRIDES_PREFS = PREFS_NAME
        const val FIREBASE_OVERRIDE_PREFS = "FirebaseOverrides"
        const val AB_OVERRIDES_PREFS = FIREBASE_OVERRIDE_PREFS
        // The override dialog writes, the debug list shows and the flag readers read one store.
        const val CONFIG_OVERRIDES_PREFS = "CONFIG_OVERRIDES"
        const val DEBUG_SETTINGS_PREFS = CONFIG_OVERRIDES_PREFS
        const val FIREBASE_PREFS_NAME = CONFIG_OVERRIDES_PREFS

        private const val PREFS_FILE = "EbayPrefs"
        private const val UNKNOWN_VERSION = "UNKNOWN"
        private const val DEFAULT_GA_KEY = "Production"
        private const val KEY_INSTALL_VERSION = "InstallVersion"
        private const val KEY_SAVED_VERSION = "SavedVersion"
        private const val KEY_VERSION_CHANGED = "VersionChanged"
        private const val KEY_GA_KEY = "GaKey"
        private const val KEY_FIRST_USE_DATE = "FirstTimeUseDate"
        private const val KEY_MACHINE_ID = "MachineId"
        private const val KEY_ONBOARDING_DONE = "OnboardingClicked"
        private const val KEY_LOGGING_DISABLED = "loggingDisabled"
        private const val KEY_LOCALIZATION_DISABLED = "localizationDisabled"
        private const val KEY_REMOTE_CONFIG_DISABLED = "remoteConfigDisabled"
        private const val KEY_AB_TESTING_DISABLED = "abTestingDisabled"
        private const val KEY_PLATFORM_AB_TESTING_DISABLED = "platformAbTestingDisabled"
        private const val KEY_ALGOLIA_DISABLED = "algoliaDisabled"
        private const val KEY_SOCIAL_LOGIN_DISABLED = "socialLoginDisabled"
        private const val KEY_LOGIN_DELAY_DISABLED = "loginDelayDisabled"
        private const val KEY_PUSH_SUPPRESSED = "pushSuppressed"
        private const val KEY_RUN_SYNCHRONOUSLY = "runSynchronously"

        private val instance = AppSettings()

        @JvmStatic
        fun getInstance(): AppSettings = instance
    }
}
