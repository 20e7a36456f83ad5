package tracing

import logging.Logger

/**
 * Debug trace lines written with a format string and its arguments (String.format).
 */
object TraceLogger {
    private const val TAG = "Trace"

    @JvmStatic
    fun debug(format: String, vararg args: Any?) {
        Logger.debug(TAG, String.format(format, *args))
    }
}
