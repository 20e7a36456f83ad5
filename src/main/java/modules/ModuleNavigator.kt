package modules

import android.content.Context

/** Opens the screens reached from an ad module (bound to Navigator in KoinModules). */
interface ModuleNavigator {
    fun openSimilarAds(context: Context, adId: String)
}
