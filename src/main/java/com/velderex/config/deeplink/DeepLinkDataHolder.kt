/*
 * Keeps the latest deep link's campaign data and a map from paths to page names, filled once from
 * three sources. isValidForAnalytics tells whether a page is listed under the current deep link's
 * path.
 */
package com.velderex.config.deeplink

import android.content.Context
import android.net.Uri
import android.util.Log
import app.deeplink2.DeepLinkMapLoader as DeepLinkMapFactory

class DeepLinkDataHolder(private val deeplinkMapFactory: DeepLinkMapFactory = DeepLinkMapFactory) {
    companion object {
        val instance by lazy {
            DeepLinkDataHolder()
        }
    }

    var deepLinkData: CampaignData? = null
        private set

    /**
     * Later putAll calls overwrite earlier entries with the same key, so remote entries win over
     * bundled ones, which win over context ones.
     */
    private val deepLinkMap = linkedMapOf<String, List<String>>()

    private fun isPageInCurrentPath(pageName: String): Boolean {
        Log.d("DeepLinkDataHolder", "current path is ${deepLinkData?.path}")
        // False when there is no data, no path, or the path is not in the map; with path "a"
        // mapped to ["home"], "home" gives true.
        return deepLinkData?.path?.let { deepLinkMap[it]?.contains(pageName) } ?: false
    }

    fun loadDeepLinks(context: Context) {
        // Loads only once; if all three sources return nothing, the map stays empty and the next
        // call loads again.
        if (deepLinkMap.isNotEmpty()) {
            return
        }

        deepLinkMap.putAll(deeplinkMapFactory.loadContextMap(context))
        deepLinkMap.putAll(deeplinkMapFactory.loadBundledMap())
        deepLinkMap.putAll(deeplinkMapFactory.loadRemoteMap())
    }

    fun clearDeepLinkData() {
        deepLinkData = null
    }

    fun isValidForAnalytics(pageName: String?): Boolean {
        val result = pageName?.let { isPageInCurrentPath(it) } ?: false
        Log.d(
            "DeepLinkDataHolder",
            "$pageName is ${if (result) "valid" else "invalid"} for setting dimensions for GA"
        )
        return result
    }

    fun setDeepLinkData(context: Context, path: String?, url: Uri?, referrer: Uri? = null) {
        // The map is filled before the data is stored, so later page checks have entries to match.
        loadDeepLinks(context)
        deepLinkData = CampaignData(url, referrer, path)
    }
}
