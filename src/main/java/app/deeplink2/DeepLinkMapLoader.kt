/*
 * Gathers the three path-to-pages maps that DeepLinkDataHolder merges, reading each source again
 * on every call without caching.
 */
package app.deeplink2

import android.content.Context

/** Wrapper around static mapping sources. */
object DeepLinkMapLoader {

    fun loadContextMap(context: Context): Map<String, List<String>> =
        PagePath.getScreenMap(context)

    fun loadBundledMap(): Map<String, List<String>> =
        EventScreens.getEventScreens()

    fun loadRemoteMap(): Map<String, List<String>> =
        PagePath2.getPageTabs()
}
