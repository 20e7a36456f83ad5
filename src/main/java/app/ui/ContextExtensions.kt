/*
 * Small Context helpers for dimensions, dp conversion, finding the hosting Activity and hiding the
 * keyboard; hideSoftInput depends on findActivity to reach the focused view.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.inputmethod.InputMethodManager
import androidx.annotation.DimenRes

public fun Context.getDimensionPixelSize2(
    @DimenRes resource: Int,
): Int = resources.getDimensionPixelSize(resource)

/**
 * The result is truncated toward zero: 3 dp at density 2.75 gives 8.25, returned as 8.
 */
public fun Context.dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()

public fun Context.findActivity(): Activity? {
    var context = this
    // Unwraps ContextWrapper layers through baseContext until an Activity appears; a context that
    // is not a wrapper ends the walk with null.
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }

    return null
}

/**
 * Hides the soft keyboard if it's currently showing and associated with this Context
 */
public fun Context.hideSoftInput() {
    val activity = findActivity()
    activity?.currentFocus?.let { view ->
        // Only when a view has focus:
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        view.clearFocus()
    }
}
