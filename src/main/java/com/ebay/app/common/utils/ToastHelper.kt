package com.ebay.app.common.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar

/**
 * Toasts, snackbars and the soft keyboard, for code without a view of its own at hand.
 */
object ToastHelper {

    /** Shows [text] as a toast over the application. */
    @JvmStatic
    fun showToast(text: CharSequence, duration: Int) {
        Toast.makeText(AppInstance2.getInstance(), text, duration).show()
    }

    /** Shows the string [resId] as a toast over the application. */
    @JvmStatic
    fun showToastResource(@StringRes resId: Int, duration: Int) {
        Toast.makeText(AppInstance2.getInstance(), resId, duration).show()
    }

    /** A snackbar with [text] on [view] (not shown yet). */
    @JvmStatic
    fun makeSnackbar(view: View, text: CharSequence, duration: Int): Snackbar = Snackbar.make(view, text, duration)

    /** Hides the soft keyboard from the activity's focused view; nothing without an activity. */
    @JvmStatic
    fun hideKeyboard(activity: Activity?) {
        activity ?: return
        hideKeyboard(activity, activity.currentFocus)
    }

    /** Hides the soft keyboard shown for [view]; nothing without an activity or a view. */
    @JvmStatic
    fun hideKeyboard(activity: Activity?, view: View?) {
        if (activity == null || view == null) return
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
