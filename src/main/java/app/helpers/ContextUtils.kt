/*
 * Stateless helpers for contexts and display formatting. isActivityFinished unwraps the context
 * through findActivity before checking the activity's lifecycle.
 */
package app.helpers

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

object ContextUtils {
    fun isActivityFinished(context: Context?): Boolean {
        val activity = findActivity(context)
        // A context with no Activity behind it, null included, counts as finished.
        return activity == null || activity.isFinishing || activity.isDestroyed
    }

    fun findActivity(context: Context?): Activity? {
        var current = context
        // Unwraps wrapper layers until an Activity appears; a null or non-wrapper context ends the
        // loop with null.
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }

    fun formatRange(minRange: Int, maxRange: Int): String {
        return when {
            // A negative bound means unset: (5, -1) gives "From 5", and (-1, -1) gives "Any".
            minRange >= 0 && maxRange >= 0 -> "$minRange - $maxRange"
            minRange >= 0 -> "From $minRange"
            maxRange >= 0 -> "Under $maxRange"
            else -> "Any"
        }
    }

    fun Color.toHexColor(): String {
        // The mask drops the alpha byte, so opaque red gives "#FF0000".
        return String.format("#%06X", (0xFFFFFF and this.toArgb()))
    }
}
