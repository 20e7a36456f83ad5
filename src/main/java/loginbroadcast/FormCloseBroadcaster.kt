/*
 * Sends the FINISH_ACTIVITY flag on BROADCAST_SYI_FORM_CLOSE, which matches the flag that
 * FinishReceiver checks for.
 */
package loginbroadcast

import android.app.Activity

object FormCloseBroadcaster {
    private const val ACTION_BROADCAST_SYI_FORM_CLOSE = "BROADCAST_SYI_FORM_CLOSE"
    private const val FORM_CLOSE_FLAG_FINISH_ACTIVITY = "FINISH_ACTIVITY"

    @JvmStatic
    fun sendFormCloseBroadcast(activity: Activity?) {
        BroadcastHelper.sendFlagBroadcast(activity, ACTION_BROADCAST_SYI_FORM_CLOSE, FORM_CLOSE_FLAG_FINISH_ACTIVITY)
    }
}
