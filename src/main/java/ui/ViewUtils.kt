package ui

import android.util.TypedValue
import android.view.View
import androidx.annotation.DimenRes

/**
 * Pixel sizes for a view, from its own resources: a dp value and a dimension resource.
 */
object ViewUtils {

    @JvmStatic
    fun dpToPx(view: View, dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), view.resources.displayMetrics).toInt()

    @JvmStatic
    fun dimensionPx(view: View, @DimenRes dimenResId: Int): Int =
        view.resources.getDimensionPixelSize(dimenResId)
}
