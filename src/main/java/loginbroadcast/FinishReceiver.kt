/*
 * Runs its callback only when an intent has the receiver's action and its "FINISH_ACTIVITY" extra
 * is true; a missing extra counts as false.
 */
package loginbroadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

private const val FLAG_FINISH_ACTIVITY = "FINISH_ACTIVITY"

internal class FinishReceiver(
    val action: String,
    private val finishAction: () -> Unit,
) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == action && intent.getBooleanExtra(FLAG_FINISH_ACTIVITY, false)) {
            finishAction()
        }
    }
}
