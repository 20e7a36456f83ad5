/*
 * Tracks per-id timers on the monotonic elapsed clock; stopTimer returns whole seconds (2500 ms →
 * 2) and null for ids not running.
 */
package app.syi.ui

import android.os.SystemClock

object TimerTracker {
    private val timers = mutableMapOf<String, Long>()

    fun startTimer(timerId: String) {
        timers[timerId] = SystemClock.elapsedRealtime()
    }

    fun stopTimer(timerId: String): Long? {
        return timers[timerId]?.let {
            val elapsedTime = (SystemClock.elapsedRealtime() - it) / 1000
            timers.remove(timerId)
            elapsedTime
        }
    }
}
