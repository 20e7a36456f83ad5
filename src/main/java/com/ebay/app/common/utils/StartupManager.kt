package com.ebay.app.common.utils

import android.os.SystemClock
import app.analytics.PerformanceTracer
import logging.Logger

/**
 * Measures the application start: [start] when onCreate begins, [finish] once the pre-create
 * work (dependency graph, push, chat) is done. The span is traced and logged once.
 */
class StartupManager {
    private var startedAt = 0L
    private var finishedAt = 0L

    fun start() {
        startedAt = SystemClock.elapsedRealtime()
        finishedAt = 0L
        PerformanceTracer.startTrace(TRACE)
    }

    fun finish() {
        if (startedAt == 0L || finishedAt != 0L) return
        finishedAt = SystemClock.elapsedRealtime()
        PerformanceTracer.stopTrace(TRACE)
        Logger.info(TAG, "Application pre-create finished in ${finishedAt - startedAt} ms")
    }

    private companion object {
        const val TRACE = "application_preCreate"
        const val TAG = "StartupManager"
    }
}
