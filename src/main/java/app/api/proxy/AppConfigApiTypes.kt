package app.api.proxy

import app.config4.AppConfig
import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager
import com.ebay.app.common.config.ApiConfig
import com.ebay.app.common.config.ApiConfig.ApiType
import com.ebay.app.common.utils.StateUtils

/**
 * Which backend serves each call, as the app's API registry builds it by default: CAPI throughout,
 * the notification center on the mockable service, ratings on PAPI (mockable when badge ratings
 * are switched on in the debug settings).
 */
val AppConfig.apiConfig: ApiConfig
    get() {
        val c = ApiType.CAPI
        val ratings = if (StateUtils().isBadgeRatingEnabled) ApiType.MAPI else ApiType.PAPI
        return ApiConfig(c, c, c, c, c, c, c, c, c, c, c, c, c, c, c, c, c, c, c, c, c, c, c, c, c, ApiType.MAPI, ratings)
    }

/** Remote switch: search through PAPI instead of CAPI. */
val AppConfig.isSearchOnPapiEnabled: Boolean
    get() = FirebaseRemoteConfigManager.getConfig().getBoolean("bSearchOnPapiEnabled", false)
