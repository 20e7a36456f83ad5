package com.ebay.app.common.adDetails.adapters

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.viewpager.widget.PagerAdapter
import com.ebay.app.R
import com.ebay.app.common.adDetails.activities.SearchParamsProvider
import com.ebay.app.common.adDetails.activities.ZoomImageActivity
import com.ebay.app.common.adDetails.gallery.GalleryImageItem
import com.ebay.app.common.adDetails.gallery.GalleryItem
import com.ebay.app.common.adDetails.gallery.GalleryPlaceholderItem
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.ContextUtils
import com.ebay.app.common.widgets.UrlImageView
import com.velderex.mad.core.MadCoreContext
import com.velderex.mad.models.PageType
import com.velderex.mad.providers.AdProvidersTypes
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import adconfig.AdPlacement
import adevents.AdLoadListener
import logging.LogUtils

open class AdDetailsViewPagerAdapter(
    private val context: Context,
    private var currentAd: Ad?
) : PagerAdapter(), View.OnClickListener, KoinComponent {

    companion object {
        private val LOG_TAG = LogUtils.tagFor(AdDetailsViewPagerAdapter::class.java)
    }

    private val adService: MadCoreContext by inject()

    protected val items: MutableList<GalleryItem> = mutableListOf()
    private var pendingUrl: String? = null
    protected var adLoaded: Boolean = false
    private var placeholderIndex = 0
    private var zoomCategory: String? = null


    private fun findSearchActivity(context: Context): SearchParamsProvider? {
        val activity = ContextUtils.findActivity(context)
        return activity as? SearchParamsProvider
    }

    constructor(context: Context, currentAd: Ad, zoomGaCategory: String?) : this(context, currentAd) {
        this.zoomCategory = zoomGaCategory
    }

    val wrapperItem: GalleryItem = object : GalleryItem {

        override fun createView(position: Int, container: ViewGroup, clickListener: View.OnClickListener?): View {
            val adContainer: View = FrameLayout(container.context)
            val params =
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            params.gravity = Gravity.CENTER
            adView?.layoutParams = params

            adView?.apply {
                // if this adView already exists somewhere, remove it and put it in `adContainer`
                (this.parent as? ViewGroup)?.removeAllViews()
                (adContainer as? ViewGroup)
                    ?.addView(this)
            }

            return adContainer
        }
    }

    /**
     * The AD View to be displayed as an item in this ImageGallery
     */
    val adView: View? =
        with(
            adService.createAdView(
                PageType.PAGE_ATTR_VIP.toString(),
                AdPlacement.Gallery.DEFAULT,
                currentAd?.categoryId ?: "0",
                currentAd?.toAdDetails(),
                "",
                object : AdLoadListener {

                    override fun onAdFailed(
                        madProviderTag: AdProvidersTypes?,
                        name: String,
                        loadTime: Int,
                        errorMessage: String,
                        backFillReported: Boolean
                    ) {
                        adLoaded = false
                    }

                    override fun onAdLoaded(madProviderTag: AdProvidersTypes?, name: String, loadTime: Int) {
                        adLoaded = true
                    }

                    override fun onAdRequested(madProviderTag: AdProvidersTypes?, name: String, loadTime: Int) {
                    }
                }
            )
        ) {
            this
        }

    protected fun makeItemTag(position: Int): String {
        val klass = if (position >= 0 && position < items.size) {
            items[position].javaClass.name
        } else {
            "unknown"
        }

        return "${klass}_$position"
    }

    fun findGalleryView(container: ViewGroup, position: Int): View? {
        val item = items.getOrNull(position)

        // image items carry no tag, so their views are found by comparing URLs
        if (item is GalleryImageItem) {
            return (0..container.childCount)
                .map { container.getChildAt(it) }
                .firstOrNull { isSameImage(it, item) }
        }

        return findViewByTag(container, makeItemTag(position))
    }

    private fun isSameImage(view: View, galleryItem: GalleryImageItem): Boolean {
        if (view is UrlImageView) {
            return normalizeUrl(view.url) == normalizeUrl(galleryItem.url) ||
                    normalizeUrl(view.alternateUrl) == normalizeUrl(galleryItem.url)
        }

        return false
    }

    protected fun findViewByTag(container: ViewGroup, tag: Any): View? {
        return container.findViewWithTag(tag)
    }

    /**
     * Returns the url with the part from `$` up to the last `.` removed, like in `****d70a1c3a.jpeg`,
     * so that URLs differing only in that part are treated as the same item.
     */
    private fun normalizeUrl(url: String?) = url?.replace("""\$.+\.""".toRegex(), "") ?: ""

    private fun indexOfUrl(url: String): Int {
        return items.indexOfFirst { it is GalleryImageItem && it.url == url }
    }

    open fun addImageUrls(container: ViewGroup, imageUrls: List<String?>) {
        imageUrls.forEachIndexed { loopId, url ->
            if (url != null) {
                val item = GalleryImageItem(
                    url,
                    currentAd?.id,
                    loopId,
                )

                // try to find instantiated `UrlImageView` and update it's `alternateUrl`, so in case of difference
                // between "instantiated view's URL" and "adding new url", we now know both and can compare them
                item.tag?.let {
                    (container.findViewWithTag<View>(it) as? UrlImageView)?.alternateUrl = item.url
                }

                items.add(item)
            }
        }

        items.filterIsInstance<GalleryImageItem>()
            .forEachIndexed { position, item ->
                LogUtils.debug(LOG_TAG, "Gallery item position=$position itemUrl=${item.url}")
            }

        notifyDataSetChanged()
    }

    fun addPlaceholderItem(plcHolderDrawableId: Int) {
        placeholderIndex = plcHolderDrawableId
        items.add(GalleryPlaceholderItem(plcHolderDrawableId))
    }

    fun clearItems() {
        LogUtils.debug(LOG_TAG, "clearItems")
        items.clear()
        pendingUrl = null
        addPlaceholderItem(0)
        notifyDataSetChanged()
    }

    fun updateCurrentAd(currentAd: Ad, zoomGaCategory: String?) {
        this.currentAd = currentAd
        zoomCategory = zoomGaCategory
        items.clear()
    }

    /**
     * Converts an index in `items` into an index among the gallery images
     * by subtracting the number of non-image items before it.
     */
    fun toGalleryPosition(adapterPosition: Int): Int {
        if (adapterPosition < 0) return 0

        val hiddenAdOffset = items.take(adapterPosition).count { it !is GalleryImageItem }
        return adapterPosition - hiddenAdOffset
    }

    override fun destroyItem(container: ViewGroup, position: Int, theObject: Any) {
        (items.getOrNull(position) as? GalleryImageItem)?.clear(container)
        container.removeView(theObject as? View)
    }

    override fun getCount(): Int = items.size

    override fun getItemPosition(theObject: Any): Int {
        if (theObject is UrlImageView) {
            val url = theObject.url
            if (url != null) {
                val index = indexOfUrl(url)
                return if (index >= 0) index else POSITION_NONE
            }
        }
        return POSITION_NONE
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val existEl = findViewByTag(container, makeItemTag(position))

        if (existEl != null) {
            return existEl
        }

        val item = items.getOrNull(position)
        val view = item?.createView(position, container, this) ?: FrameLayout(context)

        // image item views are looked up by URL, all other views by tag
        if (item !is GalleryImageItem) {
            view.tag = makeItemTag(position)
        }

        // detach the view from any previous parent
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)

        return view
    }

    override fun isViewFromObject(view: View, theObject: Any): Boolean =
        (theObject is ImageView || theObject is RelativeLayout || theObject is FrameLayout) && view === theObject

    override fun onClick(view: View) {
        if (view.id == R.id.vip_image_view_pager_item) {
            val url = (view as UrlImageView).url
            val clickedPosition = url!!.let(::indexOfUrl).let { if (it < 0) -1 else toGalleryPosition(it) }
            LogUtils.debug(LOG_TAG, "onImageClick: position $clickedPosition url $url")

            if (clickedPosition != -1) {
                val searchActivity = findSearchActivity(view.context)
                val searchKeywords = if (searchActivity != null) searchActivity.searchKeywords else ""
                val session = if (searchActivity != null) searchActivity.searchCategory else ""
                val country = if (searchActivity != null) searchActivity.searchLocation else ""
                val intent = ZoomImageActivity.createIntent(
                    searchActivity,
                    currentAd,
                    searchKeywords,
                    session,
                    country,
                    clickedPosition,
                    zoomCategory
                )
                context.startActivity(intent)
            }
        }
    }

}
