/*
 * Builds a pager page from a bundled drawable resource, drawn at 60% scale over the window
 * background colour.
 */
package app.gallery.pager

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.ebay.app.R

class LocalImagePagerItem(private val localImageResource: Int, private val backgroundColor: Int = Color.WHITE) :
    PagerItemFactory {

    override fun createView(position: Int, container: ViewGroup, clickListener: View.OnClickListener?): View =
        ImageView(container.context)
            .apply {
                // Only a white colour, which is the default, reaches the container; any other
                // colour passed in is never used.
                if (backgroundColor == Color.WHITE) {
                    container.setBackgroundColor(backgroundColor)
                }
                setBackgroundResource(R.color.windowBackground)
                scaleX = 0.6f
                scaleY = 0.6f
                setImageResource(localImageResource)
            }
}
