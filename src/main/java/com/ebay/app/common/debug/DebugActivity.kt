/*
 * Shows DebugDialog as soon as the activity starts and passes it a callback that finishes the
 * activity.
 */
package com.ebay.app.common.debug

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity

class DebugActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Posting to the main looper defers the dialog until onCreate has returned and the current
        // main-thread message is done.
        Handler(Looper.getMainLooper()).post { showDebugDialog(this) }
    }

    companion object {
        private fun showDebugDialog(activity: DebugActivity) {
            DebugDialog.newInstance { finishActivity(activity) }
                .show(activity, activity.supportFragmentManager, "DebugDialog")
        }

        private fun finishActivity(activity: DebugActivity) = activity.finish()
    }
}
