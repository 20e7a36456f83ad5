/*
 * Holds a four-thread Retrofit callback pool and a main-thread dispatcher, both created lazily.
 */
package com.ebay.app.common.networking

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Factory to provide executors for Retrofit
 */
object NetworkThreadFactory {

    val backgroundCallBackExecutor: ExecutorService by lazy { Executors.newFixedThreadPool(4) }
    private val uiThreadHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    fun runOnMainThread(runnable: Runnable) {
        // Synchronous mode runs the task at once on the caller's thread instead of queuing it on
        // the main looper.
        if (com.ebay.app.common.utils.AppSettings.getInstance().shouldRunSynchronously()) {
            runnable.run()
        } else {
            uiThreadHandler.post(runnable)
        }
    }
}
