/*
 * Finds the PostAdFragment that hosts a view and runs a task on it, and logs instead of crashing
 * when that lookup or the task throws IllegalStateException.
 */
package com.ebay.app.postAd.fragments

import android.util.Log
import android.view.View
import androidx.fragment.app.FragmentManager

object PostAdFragmentHelper {

    private fun runWithFragment(view: View, task: (PostAdFragment) -> Unit) {
        try {
            task(FragmentManager.findFragment<PostAdFragment>(view))
        } catch (ex: IllegalStateException) {
            Log.i("PostAdFragmentHelper", "checkForFeesIfCompleteUnderFlag", ex)
        }
    }

    /**
     * Asks the PostAdFragment that hosts [view] to retry its load if needed.
     */
    @JvmStatic
    fun checkForFeesIfCompleteUnderFlag(view: View) {
        runWithFragment(view) { fragment ->
            fragment.retryLoadIfNeeded()
        }
    }
}
