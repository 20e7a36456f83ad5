package app.ext

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * Safely gets an [Activity] from a [Context] by unwrapping [ContextWrapper]s
 * (e.g. ContextThemeWrapper) until an Activity is found.
 */
fun Context.findActivity(): Activity? {
    var context = this
    // Stops at a base context that is not a wrapper and returns null.
    while (context is ContextWrapper) {
        // An Activity is itself a ContextWrapper, so check before unwrapping.
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}
