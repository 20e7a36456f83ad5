/*
 * Converts a dp value to pixels using the display metrics of context.
 */
package app.ui

import android.content.Context
import android.util.TypedValue

public fun Float.toPixels(context: Context): Float = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    this,
    context.resources.displayMetrics
)
