/*
 * Registers a FinishReceiver for its own action as not exported, so other apps' broadcasts do not
 * reach it.
 */
package loginbroadcast

import android.content.Context
import android.content.IntentFilter
import androidx.core.content.ContextCompat

internal fun FinishReceiver.registerReceiver(context: Context) {
    ContextCompat.registerReceiver(context, this, IntentFilter(action), ContextCompat.RECEIVER_NOT_EXPORTED)
}
