/*
 * Keeps Firebase Performance traces by name: it starts, stops or drops them on request and logs
 * the elapsed wall-clock time when one stops. Two maps share the trace name as key: activeTraces
 * holds the running trace and traceStartTimes holds its start time, so a name is in both while the
 * trace runs. Starting a name that is already running does nothing, and stopping an unknown name
 * does nothing.
 */
package tracing

import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.perf.metrics.Trace
import logging.Logger

class FirebaseTraceManager {
    private val TAG = "FirebaseTraceManager"

    private val activeTraces = HashMap<String, Trace>()
    private val traceStartTimes = HashMap<String, Long>()

    fun startTrace(traceName: String) {
        // A repeated start for the same name is ignored, so the first trace and its start time are
        // kept.
        if (activeTraces.containsKey(traceName)) return

        val trace = FirebasePerformance.getInstance().newTrace(traceName)
        trace.start()
        traceStartTimes[traceName] = System.currentTimeMillis()
        activeTraces[traceName] = trace

        Logger.log(TAG, "App trace started for: $traceName")
    }

    fun stopTrace(traceName: String) {
        if (!activeTraces.containsKey(traceName)) return

        activeTraces[traceName]?.stop()
        activeTraces.remove(traceName)
        logTiming(traceName, traceStartTimes[traceName])

        Logger.log(TAG, "App trace stopped for: $traceName")
    }

    /**
     * The trace is dropped without stop() being called on it, and no timing is logged.
     */
    fun removeTrace(traceName: String) {
        activeTraces.remove(traceName)
        traceStartTimes.remove(traceName)

        Logger.log(TAG, "App trace removed for: $traceName")
    }

    /**
     * Like removeTrace, this drops every trace without calling stop() on any of them.
     */
    fun clearAll() {
        activeTraces.clear()
        traceStartTimes.clear()

        Logger.log(TAG, "All app traces were removed due to app startup interruption")
    }

    /**
     * A missing start time skips the timing log, but the entry is still removed.
     */
    private fun logTiming(traceName: String, startTime: Long?) {
        startTime?.let { start ->
            Logger.log(TAG, "App trace timing arrived. $traceName: ${System.currentTimeMillis() - start} ms")
        }
        traceStartTimes.remove(traceName)
    }
}
