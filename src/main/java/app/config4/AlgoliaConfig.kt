/*
 * Holds the Algolia app id, key and index names, choosing the debug or production set once at
 * construction and letting remote config override them on each read. Subclasses fill the private
 * fields through the protected setters inside initConfig, which the base init runs before initKeys
 * picks a set, and install swaps the shared instance.
 */
package app.config4

import android.util.Log
import com.ebay.app.abTesting.firebase.FirebaseConfigWrapper
import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager
import com.ebay.app.common.utils.AppSettings
import com.ebay.app.common.utils.StateUtils

/**
 * Algolia configuration. Subclasses supply the keys and indices in [initConfig]; remote config
 * values take precedence over them unless the production index is forced.
 */
abstract class AlgoliaConfig {
	private var hasAppId = false
	private var appId = ""
	private var appKey = ""
	private var index = ""
	private var moveXPromoIndex = ""
	private var defaultAppId = ""
	private var debugAppKey = ""
	private var debugIndex = ""
	private var debugMoveXPromoIndex = ""
	private var prodAppKey = ""
	private var prodIndex = ""
	private var prodMoveXPromoIndex = ""

	abstract fun initConfig()

	private val stateUtils: StateUtils by lazy { StateUtils() }
	private val firebaseConfig: FirebaseConfigWrapper by lazy { FirebaseRemoteConfigManager.getConfig() }

	/**
	 * Runs from the base constructor, so initConfig executes before any subclass property
	 * initializers. The fields it sets are already initialized only because they are declared
	 * above this block; moved below it, they would be reset to empty strings.
	 */
	init {
		initConfig()
		initKeys()
	}

	// A forced production index wins over debug builds
	private fun initKeys() {
		appId = defaultAppId
		hasAppId = appId.isNotEmpty()
		// A forced production index on a debug build still gets production keys, because that
		// branch is checked before isDebug.
		when {
			stateUtils.isAlgoliaProdIndexEnabled() -> useProductionKeys()
			AppSettings.getInstance().isDebug() -> useDebugKeys()
			else -> useProductionKeys()
		}
	}

	private fun useDebugKeys() {
		Log.d("Algolia", "Algolia was initialised with debug keys")
		appKey = debugAppKey
		index = debugIndex
		moveXPromoIndex = debugMoveXPromoIndex
	}

	private fun useProductionKeys() {
		Log.d("Algolia", "Algolia was initialised with production keys")
		appKey = prodAppKey
		index = prodIndex
		moveXPromoIndex = prodMoveXPromoIndex
	}

	fun getAppId(): String {
		return firebaseConfig.getString("sAlgoliaAppID", appId)
	}

	fun getAppKey(): String {
		// When the production index is forced, remote config is bypassed; otherwise the remote
		// value wins, falling back to the local key on null.
		return if (!stateUtils.isAlgoliaProdIndexEnabled()) {
			firebaseConfig.getString("sAlgoliaAppKey", appKey) ?: appKey
		} else {
			appKey
		}
	}

	fun getIndex(): String {
		return if (!stateUtils.isAlgoliaProdIndexEnabled()) {
			firebaseConfig.getString("sAlgoliaIndex", index) ?: index
		} else {
			index
		}
	}

	fun getMoveXPromoIndex(): String {
		return if (!stateUtils.isAlgoliaProdIndexEnabled()) {
			firebaseConfig.getString("sAlgoliaMoveXPromoIndex", moveXPromoIndex) ?: moveXPromoIndex
		} else {
			moveXPromoIndex
		}
	}

	fun getMaxAttempts(): Int {
		return 5
	}

	fun getBatchSize(): Int {
		return 1
	}

	/**
	 * With no remote value, this defaults to whether a default app id was set; the local disabled
	 * setting vetoes either way.
	 */
	fun isEnabled(): Boolean {
		return firebaseConfig.getBoolean(
			"bAlgoliaSDKEnabled",
			hasAppId
		) && !AppSettings.getInstance().isAlgoliaDisabled()
	}

	/**
	 * Compares with the value chosen in initKeys, not any remote override from getMoveXPromoIndex;
	 * null gives false.
	 */
	fun isMoveXPromoIndex(index: String?): Boolean {
		return if (index != null) index == this.moveXPromoIndex else false
	}

	protected fun setDefaultAppId(value: String) {
		defaultAppId = value
	}

	protected fun setProdIndex(value: String) {
		prodIndex = value
	}

	protected fun setProdAppKey(value: String) {
		prodAppKey = value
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

	protected fun setProdMoveXPromoIndex(value: String) {
		prodMoveXPromoIndex = value
	}

	companion object {

		/**
		 * Until install runs, this subclass sets nothing, so every key is empty and isEnabled
		 * defaults to false.
		 */
		var instance: AlgoliaConfig = object : AlgoliaConfig() {
			override fun initConfig() {}
		}
			private set

		fun install(config: AlgoliaConfig) {
			instance = config
		}
	}
}
