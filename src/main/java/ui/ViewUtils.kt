package ui

import android.view.View
import androidx.annotation.DimenRes
import com.ebay.app.common.utils.UiUtils

/**
 * Pixel sizes for a view, from its own resources: a dp value and a dimension resource.
 */
object ViewUtils {

    @JvmStatic
    fun dpToPx(view: View, dp: Int): Int = UiUtils.dpToPx(dp, view.resources)

    @JvmStatic
    fun dimensionPx(view: View, @DimenRes dimenResId: Int): Int =
        view.resources.getDimensionPixelSize(dimenResId)
}
