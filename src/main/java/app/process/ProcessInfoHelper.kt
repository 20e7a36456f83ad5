package app.process

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport.Session.Event.Application.ProcessDetails

/**
 * Helper object for creating and managing process information.
 */
object ProcessInfoHelper {

    /**
     * Creates a ProcessDetails from the given process information.
     *
     * @param processName The name of the process
     * @param pid The process ID (defaults to 0)
     * @param importance The process importance level (defaults to 0)
     * @param isDefaultProcess Whether this is the default process (defaults to false)
     * @return ProcessDetails built from the specified parameters
     */
    @JvmOverloads
    fun createProcessInfo(
        processName: String,
        pid: Int = 0,
        importance: Int = 0,
        isDefaultProcess: Boolean = false
    ): ProcessDetails {
        // Both the pid and the importance default to 0, and isDefaultProcess defaults to false, so
        // a call with only a name fills in all three.
        return ProcessDetails.builder()
            .setProcessName(processName)
            .setPid(pid)
            .setImportance(importance)
            .setDefaultProcess(isDefaultProcess)
            .build()
    }

    /**
     * Gets the process name, handling API level differences.
     */
    private fun getProcessName(): String {
        // Only API levels strictly above TIRAMISU call Process.myProcessName(). Level TIRAMISU
        // itself takes the else branch. A null name from Application.getProcessName() becomes "".
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            Process.myProcessName()
        } else {
            Application.getProcessName() ?: ""
        }
    }

    /**
     * Gets a list of all running processes for the app.
     * This can be used to get process info for all running processes.
     *
     * @param context The application context
     * @return List of ProcessDetails objects for all running processes belonging to the app
     */
    fun getRunningProcesses(context: Context): List<ProcessDetails> {
        // Only processes whose uid matches the app's uid are kept. Other apps' processes never
        // appear in the result.
        val appUid = context.applicationInfo.uid
        // A process is marked as the default one when its name equals the application's declared
        // process name.
        val currentProcessName = context.applicationInfo.processName
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager

        // A missing ActivityManager or a null process list gives an empty result rather than an
        // error.
        val runningProcesses = activityManager?.runningAppProcesses ?: emptyList()

        return runningProcesses
            .filterNotNull()
            .filter { process -> process.uid == appUid }
            .map { process ->
                ProcessDetails.builder().setProcessName(process.processName)
                    .setPid(process.pid)
                    .setImportance(process.importance)
                    .setDefaultProcess(process.processName == currentProcessName)
                    .build()
            }
    }

    /**
     * Gets the ProcessDetails for the current process.
     *
     * @param context The application context
     * @return ProcessDetails for the current process
     */
    fun getCurrentProcessInfo(context: Context): ProcessDetails {
        // If the current pid is not in the running list, a fallback entry is built from the
        // process name and pid. That entry has importance 0 and isDefaultProcess false.
        val currentPid = Process.myPid()

        // Get all running processes for the app
        val allProcesses = getRunningProcesses(context)

        // Find the current process in the list
        return allProcesses.find { it.pid == currentPid }
            ?: createProcessInfo(getProcessName(), currentPid)
    }
}
