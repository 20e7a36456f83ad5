/*
 * Holds the Algolia app id, app key and index names, with a choice between debug and production
 * key sets and Firebase remote config values laid over them. Subclasses fill the raw debug and
 * production values through the protected setters inside initialize(). initKeys() then copies one
 * key set into the *Default fields, and the getters read remote config with those fields as
 * fallbacks. The prod-index flag in StateUtils is read in two places: it picks the key set at
 * construction, and on each call it decides whether remote config is consulted at all.
 */
package com.ebay.app.common.config

import android.util.Log
import com.ebay.app.abTesting.firebase.FirebaseConfigWrapper
import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager
import com.ebay.app.common.utils.AppSettings
import com.ebay.app.common.utils.StateUtils

abstract class AlgoliaConfig {

    /**
     * Lazy, so the remote config is first fetched when a getter runs, not when the object is
     * constructed.
     */
    private val firebaseConfig: FirebaseConfigWrapper by lazy {
        FirebaseRemoteConfigManager.getConfig()
    }

    /**
     * Created during construction anyway, because initKeys() reads it from init.
     */
    private val stateUtils: StateUtils by lazy {
        StateUtils()
    }

    private var sdkEnabledDefault = false

    private var appIdDefault = ""
    private var appKeyDefault = ""
    private var indexDefault = ""
    private var moveXPromoIndexDefault = ""

    private var debugAppId = ""
    private var debugAppKey = ""
    private var debugIndex = ""
    private var debugMoveXPromoIndex = ""

    private var productionAppKey = ""
    private var productionIndex = ""
    private var productionMoveXPromoIndex = ""

    init {
        // Must run before initKeys(), which copies the values that initialize() has just stored
        // through the setters.
        initialize()
        initKeys()
    }

    protected abstract fun initialize()

    private fun initKeys() {
        // The app id comes from the debug value for both key sets; there is no production app id.
        appIdDefault = debugAppId
        // For example, the default config sets nothing, so the SDK is off unless remote config
        // turns it on.
        sdkEnabledDefault = appIdDefault.isNotEmpty()

        when {
            // Checked before the build type, so this flag selects production keys even in a debug
            // build.
            stateUtils.isAlgoliaProdIndexEnabled() -> {
                useProductionKeys()
            }
            AppSettings.getInstance().isDebugBuild() -> {
                useDebugKeys() // Otherwise, in debug builds, use debug keys.
            }
            else -> {
                useProductionKeys() // Otherwise, use production keys.
            }
        }
    }

    private fun useDebugKeys() {
        Log.d("Algolia", "Algolia was initialised with debug keys")
        appKeyDefault = debugAppKey
        indexDefault = debugIndex
        moveXPromoIndexDefault = debugMoveXPromoIndex
    }

    private fun useProductionKeys() {
        Log.d("Algolia", "Algolia was initialised with production keys")
        appKeyDefault = productionAppKey
        indexDefault = productionIndex
        moveXPromoIndexDefault = productionMoveXPromoIndex
    }

    fun getAppId() = firebaseConfig.getString("sAlgoliaAppID", appIdDefault)

    /**
     * With the prod-index flag on, takeIf yields null and the locally chosen key is returned,
     * ignoring remote config.
     */
    fun getAppKey() = firebaseConfig.takeIf { !stateUtils.isAlgoliaProdIndexEnabled() }
        ?.getString("sAlgoliaAppKey", appKeyDefault) ?: appKeyDefault

    fun getIndex() = firebaseConfig.takeIf { !stateUtils.isAlgoliaProdIndexEnabled() }
        ?.getString("sAlgoliaIndex", indexDefault) ?: indexDefault

    fun getMoveXPromoIndex() = firebaseConfig.takeIf { !stateUtils.isAlgoliaProdIndexEnabled() }
        ?.getString("sAlgoliaMoveXPromoIndex", moveXPromoIndexDefault)
        ?: moveXPromoIndexDefault

    fun getMaxRetries() = 5

    fun getMinRetries() = 1

    /**
     * Returns if the Algolia SDK is enabled and available to use.
     */
    fun isSdkEnabled() =
        firebaseConfig.getBoolean("bAlgoliaSDKEnabled", sdkEnabledDefault) && !AppSettings.getInstance().isAlgoliaDisabled()

    protected fun setDebugAppId(value: String) {
        debugAppId = value
    }

    protected fun setProductionIndex(value: String) {
        productionIndex = value
    }

    protected fun setProductionAppKey(value: String) {
        productionAppKey = value
    }

    protected fun setDebugIndex(value: String) {
        debugIndex = value
    }

    protected fun setDebugAppKey(value: String) {
        debugAppKey = value
    }

    protected fun setDebugMoveXPromoIndex(value: String) {
        debugMoveXPromoIndex = value
    }

    protected fun setProductionMoveXPromoIndex(value: String) {
        productionMoveXPromoIndex = value
    }

    /**
     * Compares against the locally chosen index, not the remote value from getMoveXPromoIndex(); a
     * null index returns false unless that default is null.
     */
    fun isMoveXPromoIndex(index: String?) = index == moveXPromoIndexDefault

    companion object {
        /**
         * DefaultAlgoliaConfig leaves every value empty, so the defaults stay empty until
         * setInstance replaces it.
         */
        private var instance: AlgoliaConfig = DefaultAlgoliaConfig()
        fun setInstance(config: AlgoliaConfig) {
            instance = config
        }
    }

    private class DefaultAlgoliaConfig : AlgoliaConfig() {
        override fun initialize() {}
    }
}
