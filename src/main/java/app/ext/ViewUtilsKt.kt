/*
 * Extensions to show or hide a view (GONE frees its layout space) and to convert dp or dimensions
 * to pixels.
 */
package app.ext

import android.view.View
import androidx.annotation.DimenRes

fun View.setVisible(shouldShow: Boolean) {
	this.visibility = if (shouldShow) View.VISIBLE else View.GONE
}

/*
* converts dp to px
*/
fun View.dpToPx(value: Float) = value * resources.displayMetrics.density

/**
 * toInt truncates, so 10.7px becomes 10.
 */
fun View.resourceToPx(@DimenRes resource: Int): Int =
	resources.getDimension(resource).toInt()
