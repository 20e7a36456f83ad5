/*
 * A Timber tree that forwards info-level and higher messages, plus any attached throwable, to the
 * analytics logger.
 */
package com.ebay.app.common.utils

import android.util.Log
import app.logging2.AnalyticsLogger
import timber.log.Timber

class ErrorLogTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (priority == Log.INFO || priority == Log.WARN || priority == Log.ERROR || priority == Log.ASSERT) {
            AnalyticsLogger.getInstance().logMessage(message)
        }

        // Throwables are reported even at verbose and debug priority.
        t?.let {
            AnalyticsLogger.getInstance().logException(it)
        }
    }
}
