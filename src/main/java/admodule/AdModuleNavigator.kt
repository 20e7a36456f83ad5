package admodule

import actions.WatchlistActions
import android.content.Context

/** Navigation out of an ad module: module actions, the ad page and similar ads (bound in KoinModules). */
interface AdModuleNavigator {
    fun openModule(moduleAction: WatchlistActions, adId: String)

    fun openVipPage(context: Context, adId: String, noImagesAd: Boolean)

    fun openSimilarAds(context: Context, adId: String)
}
