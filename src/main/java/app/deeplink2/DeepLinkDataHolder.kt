/*
 * Remembers the latest deep link and decides which pages may get GA dimensions for it.
 * updateDeepLink fills a path-to-pages map from DeepLinkMapLoader and stores the link, and
 * isPageValidForGa looks the current path up in that map. With no current link, or after
 * clearCurrentData, every page is invalid.
 */
package app.deeplink2

import android.content.Context
import android.net.Uri
import android.util.Log

class DeepLinkDataHolder(
    private val deeplinkMapFactory: DeepLinkMapLoader = DeepLinkMapLoader
) {

    companion object {
        private val instanceLazy: Lazy<DeepLinkDataHolder> = lazy {
            DeepLinkDataHolder(DeepLinkMapLoader)
        }

        val instance: DeepLinkDataHolder
            get() = instanceLazy.value
    }

    private var currentData: DeepLinkData? = null
    private val pathPages: MutableMap<String, List<String>> = mutableMapOf()

    fun updateDeepLink(
        context: Context,
        path: String?,
        url: Uri?,
        referrer: Uri? = null
    ) {
        loadDeeplinkMaps(context)
        currentData = DeepLinkData(url, referrer, path)
    }

    fun getCurrentData(): DeepLinkData? = currentData

    fun clearCurrentData() {
        currentData = null
    }

    fun isPageValidForGa(pageName: String?): Boolean {
        val valid = pageName?.let { isPageAllowed(it) } ?: false
        Log.d(
            "DeepLinkDataHolder",
            "$pageName is ${if (valid) "valid" else "invalid"} for setting dimensions for GA"
        )
        return valid
    }

    fun loadDeeplinkMaps(context: Context) {
        // Loads only once, because a non-empty map is never reloaded; if all three sources return
        // nothing, it retries on each update.
        if (pathPages.isNotEmpty()) return
        // Later putAll calls overwrite earlier keys, so for a shared path the remote map beats the
        // bundled map, which beats the context map.
        pathPages.putAll(deeplinkMapFactory.loadContextMap(context))
        pathPages.putAll(deeplinkMapFactory.loadBundledMap())
        pathPages.putAll(deeplinkMapFactory.loadRemoteMap())
    }

    private fun isPageAllowed(pageName: String): Boolean {
        Log.d("DeepLinkDataHolder", "current path is ${currentData?.path}")
        val allowed = currentData?.path?.let { pathPages[it] } ?: emptyList()
        return allowed.contains(pageName)
    }
}
