/*
 * Lets views resolve dimension resources and dp values through their own context.
 */
package app.ui

import android.view.View
import androidx.annotation.DimenRes

public fun View.getViewDimensionPixelSize(@DimenRes resource: Int): Int = context.getDimensionPixelSize2(resource)

public fun View.viewDpToPx(dp: Int): Int = context.dpToPx(dp)
