package logging

/**
 * Error logging for the feature modules; writes through the app's Logger under one tag.
 */
object AppLogger {
    private const val TAG = "AppLogger"

    /** Logs an error message with the throwable that caused it. */
    @JvmStatic
    fun e(t: Throwable, msg: String) = Logger.error(TAG, msg, t)

    /** Logs a message. */
    @JvmStatic
    fun log(msg: String) = Logger.log(TAG, msg)
}
