/*
 * Supplies one page per image URL to a ViewPager. Each page is a PageImageLayout whose image view
 * loads the URL, and the page view itself is the key the pager gets back.
 */
package com.belrevex.messageBox

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.belrevex.messageBox.extensions.loadImageIfNotAlreadyLoading
import com.belrevex.messageBox.layouts.PageImageLayout
import org.jetbrains.anko.AnkoContext

internal class ImageAdapter(private val activity: FullScreenImageActivity, private val imageUrls: List<String>) : PagerAdapter() {
    /**
     * Made once, on first use, and shared by every page; false keeps it from becoming the
     * activity's content view.
     */
    private val ankoContext: AnkoContext<FullScreenImageActivity> by lazy {
        AnkoContext.create(activity, activity, false)
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        (obj as? View)?.let {
            container.removeView(it)
        }
    }

    override fun getCount(): Int = imageUrls.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val layout = PageImageLayout()
        with(layout) {
            createView(ankoContext).let { pageView ->
                imageView().loadImageIfNotAlreadyLoading(imageUrls[position])
                // Added to the container before returning, as PagerAdapter expects of
                // instantiateItem.
                container.addView(pageView, 0)
                // The tag holds the position, e.g. position 2 gives "page2".
                pageView.tag = "page$position"
                return pageView
            }
        }
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // Works because instantiateItem returns the page view as its key.
        return view == obj
    }
}
