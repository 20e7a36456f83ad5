/*
 * Lets each pager item build its page view inside the given container.
 */
package app.gallery.pager

import android.view.View
import android.view.ViewGroup

interface PagerItemFactory {
    fun createView(position: Int, container: ViewGroup, clickListener: View.OnClickListener?): View
}
