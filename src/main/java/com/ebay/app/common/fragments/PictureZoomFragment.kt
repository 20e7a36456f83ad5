/*
 * Builds a ViewPager in code with one ImageView page per zoom URL, each loaded by Glide through
 * PictureAdapter. The current page survives recreation: onSaveInstanceState stores it and
 * onCreateView reads it back before the requested one. The pager is referenced only between
 * onCreateView and onDestroyView.
 */
package com.ebay.app.common.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.ebay.app.common.models.ad.Ad

/**
 * Full-screen pager over the zoom-size pictures of the ad in the "currentAd" argument, opened at
 * the picture given by "position" (ZoomImageActivity passes both).
 */
class PictureZoomFragment : Fragment() {

    private var pager: ViewPager? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = arguments
        // A missing argument or ad gives an empty URL list, so the pager shows no pages.
        val ad = args?.let { BundleCompat.getParcelable(it, "currentAd", Ad::class.java) }
        val urls = ad?.pictures?.zoomPictureUrls.orEmpty()
        val viewPager = ViewPager(inflater.context).apply {
            // Android saves and restores a view's state only when the view has an id, and this
            // pager is built in code.
            id = View.generateViewId()
            setBackgroundColor(Color.BLACK)
            adapter = PictureAdapter(urls)
        }
        // A saved page wins over the requested one after recreation.
        val start = savedInstanceState?.getInt("position") ?: args?.getInt("position", 0) ?: 0
        if (urls.isNotEmpty()) {
            // The start page is clamped into range. With 3 URLs, a position of 7 opens index 2 and
            // -1 opens index 0. The emptiness check is needed because coerceIn(0, -1) would throw.
            viewPager.currentItem = start.coerceIn(0, urls.size - 1)
        }
        pager = viewPager
        return viewPager
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        pager?.let { outState.putInt("position", it.currentItem) }
    }

    override fun onDestroyView() {
        pager = null
        super.onDestroyView()
    }

    private class PictureAdapter(private val urls: List<String>) : PagerAdapter() {
        override fun getCount(): Int = urls.size

        /**
         * Each page object is the ImageView returned by instantiateItem itself.
         */
        override fun isViewFromObject(view: View, theObject: Any): Boolean = view === theObject

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = ImageView(container.context).apply {
                scaleType = ImageView.ScaleType.FIT_CENTER
                adjustViewBounds = true
            }
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            Glide.with(imageView).load(urls[position]).into(imageView)
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, theObject: Any) {
            val imageView = theObject as ImageView
            // Clearing the Glide request cancels any pending load for this view before it leaves
            // the pager.
            Glide.with(imageView).clear(imageView)
            container.removeView(imageView)
        }
    }
}
