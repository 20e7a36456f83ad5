/*
 * Sends Koin's log messages to Android logcat under the "[Koin]" tag, with the logcat priority
 * chosen from the Koin level.
 */
package app.di.logging

class AndroidKoinLogger(level : org.koin.core.logger.Level): org.koin.core.logger.Logger(level) {
    override fun display(level: org.koin.core.logger.Level, msg: String) {
        // Each known level maps to its matching logcat call; any other level falls through to
        // error priority.
        when (level) {
            org.koin.core.logger.Level.DEBUG -> android.util.Log.d("[Koin]", msg)
            org.koin.core.logger.Level.ERROR -> android.util.Log.e("[Koin]", msg)
            org.koin.core.logger.Level.INFO -> android.util.Log.i("[Koin]", msg)
            org.koin.core.logger.Level.WARNING -> android.util.Log.w("[Koin]", msg)
            else -> android.util.Log.e("[Koin]", msg)
        }
    }
}
