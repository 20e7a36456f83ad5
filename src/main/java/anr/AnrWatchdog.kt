/*
 * Polls every 500 milliseconds on a single background thread for processes in an error state. When
 * this app's own process is NOT_RESPONDING and its main thread is blocked, it builds an
 * InstrumentData record from the process's short message and the main-thread stack trace.
 * lastStackTrace carries over between polls, so the same stuck stack is recorded only once.
 * Polling begins only when start is called.
 */
package anr

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import android.os.Process
import com.facebook.FacebookSdk
import com.facebook.internal.instrument.InstrumentData
import crashguard.CrashGuard
import instrumentation.AnrUtils
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * periodically checks whether the application is ANR.
 */
object AnrWatchdog {
    /**
     * Compared with each process's uid, so error entries that belong to other apps are ignored.
     */
    private val myUid = Process.myUid()
    private val scheduler = Executors.newSingleThreadScheduledExecutor()
    /**
     * Holds the most recently recorded main-thread stack trace. It is read and written by
     * reportProcessErrors.
     */
    private var lastStackTrace = ""

    private val checkTask = Runnable { checkAnrState() }

    private fun checkAnrState() {
        if (CrashGuard.isObjectCrashing(AnrWatchdog::class.java)) {
            return
        }

        try {
            val activityManager = FacebookSdk.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            reportProcessErrors(activityManager)
        } catch (ignored: Exception) {
            // Bail out quietly; the check runs again in 500 millis.
        } catch (t: Throwable) {
            CrashGuard.handleThrowable(t, AnrWatchdog::class.java)
        }
    }

    @JvmStatic
    fun reportProcessErrors(am: ActivityManager?) {
        if (CrashGuard.isObjectCrashing(AnrWatchdog::class.java)) {
            return
        }

        try {
            if (am == null) {
                return
            }
            // A null list means no process is currently in an error state, so there is nothing to
            // check.
            val processes = am.processesInErrorState ?: return
            for (process in processes) {
                if (process.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING && process.uid == myUid) {
                    val mainThread = Looper.getMainLooper().thread

                    val stackTrace = AnrUtils.stackTraceOf(mainThread)

                    // A poll that sees the same trace as the last recorded one skips it. A hang
                    // that lasts many 500 ms polls is therefore recorded once, until the stack
                    // changes.
                    if (stackTrace == lastStackTrace) {
                        continue
                    }

                    // lastStackTrace is updated only when the thread is actually blocked, so a
                    // trace captured from an unblocked thread can still be recorded on a later
                    // poll.
                    if (AnrUtils.isThreadBlocked(mainThread)) {
                        lastStackTrace = stackTrace
                        InstrumentData.a_2.a(process.shortMsg, stackTrace).g()
                    }
                }
            }
        } catch (t: Throwable) {
            CrashGuard.handleThrowable(t, AnrWatchdog::class.java)
        }
    }

    @JvmStatic
    fun start() {
        if (CrashGuard.isObjectCrashing(AnrWatchdog::class.java)) {
            return
        }

        try {
            // There is no initial delay, so the first check runs at once. With a fixed delay, each
            // run starts 500 ms after the previous run ends, so checks never overlap.
            scheduler.scheduleWithFixedDelay(checkTask, 0, 500, TimeUnit.MILLISECONDS)
        } catch (t: Throwable) {
            CrashGuard.handleThrowable(t, AnrWatchdog::class.java)
        }
    }
}
