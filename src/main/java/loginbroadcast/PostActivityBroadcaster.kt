/*
 * Sends one of two flags on BROADCAST_POST_ACTIVITY through BroadcastHelper. A FinishReceiver on
 * that action reacts only to FINISH_ACTIVITY.
 */
package loginbroadcast

import android.app.Activity

internal object PostActivityBroadcaster {
    private const val ACTION_BROADCAST_POST_ACTIVITY = "BROADCAST_POST_ACTIVITY"
    private const val FLAG_FINISH_ACTIVITY = "FINISH_ACTIVITY"
    /**
     * A broadcast with only this flag leaves a FinishReceiver's FINISH_ACTIVITY check false, so no
     * finish callback runs.
     */
    private const val FLAG_STOP_NEW_SYI_TEMPORARY = "STOP_NEW_SYI_TEMPORARY"

    private fun sendPostActivityBroadcast(activity: Activity?, flagName: String) {
        BroadcastHelper.sendFlagBroadcast(activity, ACTION_BROADCAST_POST_ACTIVITY, flagName)
    }

    fun sendFinishActivity(activity: Activity?) {
        sendPostActivityBroadcast(activity, FLAG_FINISH_ACTIVITY)
    }

    fun sendStopNewSyiTemporary(activity: Activity?) {
        sendPostActivityBroadcast(activity, FLAG_STOP_NEW_SYI_TEMPORARY)
    }
}
