package com.ebay.app.syi.common.ui

import android.app.Activity
import androidx.fragment.app.Fragment
import com.ebay.app.syi.R
import com.google.android.material.snackbar.Snackbar
import androidx.navigation.findNavController

// Navigates up within the SYI navigation host.
fun Fragment.getRootVisibility(): Boolean? {
    // Null when the fragment is detached. Otherwise true only if navigation up succeeded.
    return activity?.findNavController(R.id.sellYourItemRoot)?.navigateUp()
}

fun Activity.showSnackbar(content: String) {
    Snackbar.make(window.decorView, content, Snackbar.LENGTH_SHORT)
        .show()
}

fun Activity.showDismissableSnackbar(content: String) {
    Snackbar.make(window.decorView, content, Snackbar.LENGTH_SHORT)
        .addCallback(object : Snackbar.Callback() {
            // Finishes on every dismissal, whether it timed out, was swiped away or was replaced.
            override fun onDismissed(snackbar: Snackbar, event: Int) {
                finish()
            }
        })
        .show()
}

/** Shows an indeterminate progress indicator over the activity's content. */
fun Fragment.showProgress() {
    val content = activity?.findViewById<android.widget.FrameLayout>(android.R.id.content) ?: return
    content.addView(
        android.widget.ProgressBar(content.context).apply { isIndeterminate = true },
        android.widget.FrameLayout.LayoutParams(
            android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
            android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
            android.view.Gravity.CENTER
        )
    )
}

/** Leaves the sell flow from a page shown after posting: the activity closes and its sell session ends. */
fun handleAdCreationClose(fragment: Fragment) {
    val activity = fragment.activity
    activity?.finish()
    syicore.onSyiClosed(activity)
}
