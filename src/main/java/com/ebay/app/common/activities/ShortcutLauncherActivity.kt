/*
 * Turns a launcher-shortcut intent into deep-link extras on the same intent. The URI host is the
 * shortcut action: it is reported to EcgShortcuts and stored in a launch bundle. Search shortcuts
 * also get search parameters parsed from the URI with its keyword parameters removed. The target
 * activity, the launch bundle and a deep-link flag are then added.
 */
package com.ebay.app.common.activities

import android.content.Intent
import android.os.Bundle
import com.ebay.app.common.shortcuts.EcgShortcuts
import com.ebay.app.common.utils.AppInstance2
import com.ebay.app.common.utils.SearchParametersMapper
import app.deeplink.SearchDeepLinkMapper

class ShortcutLauncherActivity : DeepLinkActivity() {

    override fun prepareIntent(intent: Intent) {
        handleShortcutIntent(intent)
    }

    private fun handleShortcutIntent(intent: Intent) {
        dropSenderRouting(intent)
        // Sender routing is dropped before this check, so it is removed even when the intent has
        // no URI and nothing else is added.
        val uri = intent.data ?: return
        val action = uri.host

        val launchBundle = Bundle()
        val ecgShortcuts = EcgShortcuts.getInstance(AppInstance2.getInstance())
        ecgShortcuts.onShortcutBegin(action)
        ecgShortcuts.putShortcutExtra(launchBundle, action)
        if (ecgShortcuts.isSearchShortcut(action)) {
            val searchParametersMapper = SearchDeepLinkMapper()
            val uriWithoutKeywords = SearchDeepLinkMapper().removeKeywordParams(uri)
            val oldSearchParams = searchParametersMapper.parseSearchParams(uriWithoutKeywords!!)
            val newSearchParams = SearchParametersMapper().convert(oldSearchParams)
            launchBundle.putParcelable("search-parameters", newSearchParams)
        }
        val activityArgs = Bundle()
        activityArgs.putString("activity", ecgShortcuts.getTargetActivity(uri))
        activityArgs.putBundle("args", launchBundle)
        activityArgs.putBoolean("com.ebay.app.DeepLink",true)
        intent.putExtras(activityArgs)
    }
}
