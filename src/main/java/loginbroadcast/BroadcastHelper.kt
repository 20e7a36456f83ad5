/*
 * Builds FinishReceiver instances and sends action broadcasts that carry one boolean flag set to
 * true.
 */
package loginbroadcast

import android.app.Activity
import android.content.Intent

internal object BroadcastHelper {
    /**
     * Creates a [FinishReceiver] for the given action.
     */
    fun createFinishReceiver(action: String, finishAction: () -> Unit): FinishReceiver =
        FinishReceiver(action, finishAction)

    fun sendFlagBroadcast(activity: Activity?, action: String, flagName: String) {
        // A null activity makes the call do nothing.
        if (activity == null) return
        Intent(action).apply {
            putExtra(flagName, true)
            // Restricting the intent to the sender's own package keeps it inside the app.
            setPackage(activity.packageName)
        }.also { activity.sendBroadcast(it) }
    }
}
