/*
 * Uploads persisted ANR reports and starts the periodic ANR watchdog. start proceeds only on its
 * first call: it sends reports only when automatic app-event logging is enabled, then starts
 * AnrWatchdog. sendReports loads every report file from AnrUtils, keeps the reports whose f() is
 * true, orders them with compareReports and uploads at most five under "anr_reports". The upload
 * callback passes those same reports to onReportsUploaded, which calls a() on each of them only
 * after a successful response. Every method checks CrashGuard first and hands any throwable to it,
 * so failures here never reach the caller.
 */
package anr

import com.facebook.FacebookSdk
import com.facebook.GraphResponse
import com.facebook.internal.Utility
import com.facebook.internal.instrument.InstrumentData
import crashguard.CrashGuard
import instrumentation.AnrUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min

object AnrReporter {
    private val started = AtomicBoolean(false)

    /**
     * Sends any persisted mReports, and starts ANR detection
     */
    @JvmStatic
    @Synchronized
    fun start() {
        if (CrashGuard.isObjectCrashing(AnrReporter::class.java)) {
            return
        }

        try {
            // getAndSet returns the previous value, so every call after the first sees true and
            // returns. This stops the watchdog from being scheduled twice.
            if (started.getAndSet(true)) {
                return
            }

            if (FacebookSdk.getAutoLogAppEventsEnabled()) {
                sendReports()
            }

            AnrWatchdog.start()
        } catch (t: Throwable) {
            CrashGuard.handleThrowable(t, AnrReporter::class.java)
        }
    }

    @JvmStatic
    fun sendReports() {
        if (CrashGuard.isObjectCrashing(AnrReporter::class.java)) {
            return
        }

        try {
            if (Utility.isDataProcessingRestricted()) {
                return
            }

            val files = AnrUtils.reportFiles()
            // The list is sized to the file count, because each file gives exactly one loaded
            // report.
            val mReports: MutableList<InstrumentData> = ArrayList(files.size)
            for (file in files) {
                mReports.add(InstrumentData.Builder.load(file))
            }
            val validReports = ArrayList<InstrumentData>()
            for (data in mReports) {
                // Only reports whose f() returns true are kept for sorting and upload.
                if (data.f()) {
                    validReports.add(data)
                }
            }

            // If a comparison throws, compareReports returns 0, so the two reports are treated as
            // equal and the sort still completes.
            val sanitizedReports =
                validReports.sortedWith { report1, report2 -> compareReports(report1, report2) }

            val reportsArray = JSONArray()
            // The batch is capped at five. For example, with 8 valid reports only indexes 0 to 4
            // are put into the array.
            for (i in 0 until min(sanitizedReports.size, 5)) {
                reportsArray.put(sanitizedReports[i])
            }

            // The callback takes the same first five reports, so only the reports that were
            // uploaded are passed to onReportsUploaded.
            AnrUtils.uploadReports("anr_reports", reportsArray) { response ->
                onReportsUploaded(
                    sanitizedReports.take(min(sanitizedReports.size, 5)),
                    response
                )
            }
        } catch (t: Throwable) {
            CrashGuard.handleThrowable(t, AnrReporter::class.java)
        }
    }

    private fun compareReports(o1: InstrumentData, o2: InstrumentData): Int {
        if (CrashGuard.isObjectCrashing(AnrReporter::class.java)) {
            return 0
        }

        try {
            return o1.b(o2)
        } catch (t: Throwable) {
            CrashGuard.handleThrowable(t, AnrReporter::class.java)
        }
        return 0
    }

    private fun onReportsUploaded(
        sentReports: List<InstrumentData>,
        response: GraphResponse,
    ) {
        if (CrashGuard.isObjectCrashing(AnrReporter::class.java)) {
            return
        }

        try {
            try {
                // A non-null b() ends handling here, and the sent reports are left untouched.
                if (response.b() != null) {
                    return
                }

                val obj: JSONObject? = response.d()
                // getBoolean throws JSONException when "success" is missing or is not a boolean.
                // The inner catch swallows that exception, so the reports are left as they are.
                if (obj != null && obj.getBoolean("success")) {
                    for (report in sentReports) {
                        report.a()
                    }
                }
            } catch (ignored: JSONException) {
            }
        } catch (t: Throwable) {
            CrashGuard.handleThrowable(t, AnrReporter::class.java)
        }
    }
}
