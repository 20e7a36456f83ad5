package com.ebay.app.common.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.ebay.app.common.shortcuts.EcgShortcuts
import com.ebay.app.common.utils.AppInstance2
import logging.Logger

/**
 * BroadcastReceiver for system locale change events.
 */
class LocaleChangedReceiver : BroadcastReceiver() {

    /**
     * Both parameters may be null. A null intent fails the action check, so shortcuts are
     * refreshed only on a real locale change.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        // Ignore events not associated with a locale-change.
        if (intent?.action != Intent.ACTION_LOCALE_CHANGED) {
            return
        }

        // Log the event.
        Logger.log(TAG, "System locale was changed.")

        // Update the dynamic shortcuts for the new locale settings.
        EcgShortcuts.getInstance(AppInstance2.getInstance()).publishShortcuts()
    }

    companion object {
        private const val TAG = "LocaleChangedReceiver"
    }

}
