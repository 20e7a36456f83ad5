/*
 * Feeds a ViewPager from the items list: setImageUrls appends one AdImagePagerItem per non-null
 * URL, addPlaceholder appends a LocalImagePagerItem, and instantiateItem turns each item into a
 * view through its createView, reusing a view already tagged for that position. At construction it
 * asks the ad loader, resolved lazily through AdManagerResolver, for an ad view, and viewFactory
 * wraps that view in a centred FrameLayout, while the load callbacks record the outcome in
 * adLoaded. Clicking an image maps its URL back to a gallery position that skips non-image items
 * and opens the zoom screen. resetItems and updateAd both clear the items, but only resetItems
 * notifies the pager.
 */
package mellatec

import ads3.AdViewListener
import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.viewpager.widget.PagerAdapter
import com.ebay.app.R
import com.ebay.app.common.adDetails.activities.VipAdDetailsActivity
import com.ebay.app.common.adDetails.activities.ZoomImageActivity
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.AppFormatUtils
import com.ebay.app.common.widgets.ImageViewWidget
import com.velderex.mad.core.MadAdLoader
import com.velderex.mad.models.PageType
import com.velderex.mad.providers.AdProvidersTypes
import app.gallery.pager.AdImagePagerItem
import app.gallery.pager.LocalImagePagerItem
import app.gallery.pager.PagerItemFactory
import logging.Logger
import app.model.settings.AdPlacement

/**
 * Also acts as the click listener handed to each item's createView, and as the ug0.a_2 component
 * passed to AdManagerResolver.
 */
open class GalleryPagerAdapter(context: Context, currentAd: Ad?) : PagerAdapter(), View.OnClickListener, ug0.a_2 {

    private var context: Context
    /**
     * Replaced by updateAd; its id goes into new image items and the whole ad is passed to the
     * zoom screen.
     */
    private var currentAd: Ad?
    private val adManager: MadAdLoader by lazy(mh0.b_2.b(), AdManagerResolver(this, null, null))

    // The pager's pages in order: gallery images and other items such as placeholders.
    protected val items = mutableListOf<PagerItemFactory>()
    /**
     * Created once in init from the constructor's ad and never rebuilt, even by updateAd; may be
     * null.
     */
    val adView: View?
    val viewFactory: PagerItemFactory

    /**
     * Properties declared after this block (zoomGaCategory, selectedUrl, currentIndex, adLoaded)
     * are initialised after it runs, in declaration order.
     */
    init {
            this.context = context
            this.currentAd = currentAd
            // This first read of adManager triggers the lazy lookup; a null ad or category falls
            // back to category "0" and null details.
            adView = adManager.createAdView(
                    PageType.PAGE_ATTR_VIP.toString(), AdPlacement.GalleryPlacement,
                currentAd?.categoryId ?: "0",
                    (currentAd)?.toAdDetails(), "",
                    object : AdViewListener {
                        // Load outcomes only toggle adLoaded; impressions are ignored.
                        override fun onAdFailedToLoad(adType: AdProvidersTypes?, name: String, position: Int, errorMessage: String, hasBackfill: Boolean) {
                            setAdLoaded(false)
                        }
                        override fun onAdLoaded(adType: AdProvidersTypes?, name: String, position: Int) {
                            setAdLoaded(true)
                        }
                        override fun onAdImpression(adType: AdProvidersTypes?, name: String, position: Int) {
                        }
                    }
            )
            // Ignores position and clickListener; every call moves the same adView into a fresh
            // centred FrameLayout.
            viewFactory = object : PagerItemFactory {
                override fun createView(position: Int, container: ViewGroup, clickListener: View.OnClickListener?): View {
                        val params = FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        params.gravity = Gravity.CENTER
                        adView?.layoutParams = params
                        val frameLayout = FrameLayout(container.context)
                        // A View can have only one parent, so its previous container is emptied of
                        // all children before the view is re-added here.
                        adView?.let { view ->
                            (view.parent as? ViewGroup)?.removeAllViews()
                            frameLayout.addView(view)
                        }
                        return frameLayout
                }
            }
    }

    /**
     * Runs the primary constructor and init first, then overrides the null from zoomGaCategory's
     * initializer.
     */
    constructor(context: Context, currentAd: Ad, zoomGaCategory: String?): this(context, currentAd) {
        this.zoomGaCategory = zoomGaCategory
    }

    private var zoomGaCategory: String? = null
    private var selectedUrl: String? = null
    /**
     * Set only by addPlaceholder.
     */
    private var currentIndex: Int = 0
    private var adLoaded: Boolean = false

    /**
     * True only if the most recent ad callback reported a load; false before any callback and
     * after a failure.
     */
    protected fun getAdLoaded(): Boolean {
        return adLoaded
    }

    /**
     * Returns null when no Activity is behind the context or it is not a VipAdDetailsActivity.
     */
    private fun findHostActivity(context: Context): VipAdDetailsActivity? {
        val activity: Activity = AppFormatUtils.getActivity(context) ?: return null
        return when (activity) {
            is VipAdDetailsActivity -> activity
            else -> null
        }
    }

    /**
     * Exact string match against image items only; returns the adapter index, with placeholders
     * counted, or -1. Example: [placeholder, a, b] with url b gives 2.
     */
    private fun indexOfUrl(url: String): Int {
        for ((i, item) in items.withIndex()) {
            if (url == (item as? AdImagePagerItem)?.imageUrl) return i
        }
        return -1
    }

    /**
     * Fully qualified item class name plus position, e.g.
     * "app.gallery.pager.LocalImagePagerItem_0"; out-of-range positions give "unknown_5".
     */
    protected fun makeItemTag(position: Int): String {
        val itemName = if (position in items.indices) {
            items[position].javaClass.name
        } else "unknown"
        return itemName + "_" + position
    }

    // Items that are not gallery images do not count towards the gallery position.
    fun toGalleryPosition(adapterPosition: Int): Int {
        // Negative positions clamp to 0.
        if (adapterPosition < 0) return 0
        // Example: [placeholder, img, img] at adapter position 2 has one non-image before it, so
        // gallery position 1.
        val adDelta = items.take(adapterPosition)
                .count { it !is AdImagePagerItem }
        return adapterPosition - adDelta
    }
    /**
     * Image pages carry no position tag, so they are matched by URL among the container's
     * children; other pages are found by makeItemTag. Returns null when nothing matches.
     */
    fun getOrFindView(container : ViewGroup, position : Int) : View?
    {
        val item = items.getOrNull(position)
        if (item is AdImagePagerItem) {
            val childViews = (0..container.childCount).map { container.getChildAt(it) }
            val found: View? = childViews.firstOrNull { matchesGalleryItem(it, item) }
            return found
        } else {
            return findViewByTag(container, makeItemTag(position))
        }
    }
    protected fun findViewByTag(container: ViewGroup, itemTag: Any): View? {
        return container.findViewWithTag<View>(itemTag)
    }
    /**
     * A widget matches if either its primary or alternate URL equals the item's URL after
     * normalising both.
     */
    private fun matchesGalleryItem(view: View?, galleryItem: AdImagePagerItem): Boolean {
        if (view is ImageViewWidget &&
            (normalizeUrl(view.url) == normalizeUrl(galleryItem.imageUrl) || normalizeUrl(view.alternateUrl) == normalizeUrl(galleryItem.imageUrl))) {
            return true
        }
        return false
    }
    // Removes everything from a '$' up to the last '.', so URL variants of the same image compare equal.
    private fun normalizeUrl(url: String?): String {
        if (url == null) return ""
        // Greedy match: "photo$_57.JPG" becomes "photoJPG".
        return url.replace("\\$.+\\.".toRegex(), "")
    }

    /**
     * Always appends at the end of items, whatever position says; it does not notify the pager.
     */
    fun addPlaceholder(position: Int) {
        currentIndex = position
            items.add(LocalImagePagerItem(position))
    }

    protected fun setAdLoaded(adLoaded : Boolean)
    {
        this.adLoaded = adLoaded
    }
    /**
     * Clears items without notifying the pager.
     */
    fun updateAd (currentAd : Ad, zoomGaCategory: String?) {
        this.currentAd = currentAd
        this.zoomGaCategory = zoomGaCategory
        items.clear()
    }
    /**
     * Image items release their request against the container before their view is removed.
     */
    override fun destroyItem(container: ViewGroup, position: Int, theObject: Any) {
        (items.getOrNull(position) as? AdImagePagerItem)?.releaseRequest(container)
        container.removeView(theObject as? View)
    }
    override fun getCount(): Int {
        return items.size
    }
    /**
     * -2 is POSITION_NONE, so the pager recreates the page; an unknown URL also yields -2.
     */
    override fun getItemPosition(theObject: Any): Int {
        if (theObject is ImageViewWidget) {
            val itemUrl = theObject.url ?: return -2
            val index = indexOfUrl(itemUrl)
            return if (index == -1) -2 else index
        }
        // Non-widget pages, such as placeholders and the ad frame, always return POSITION_NONE and
        // are recreated after notifyDataSetChanged.
        return -2
    }
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val itemTag = makeItemTag(position)
        // Reusing a view already tagged for this position keeps a page from being added twice.
        val itemView = findViewByTag(container, itemTag)
        if (itemView != null) return itemView

        val item = items.getOrNull(position)
        // Out-of-range positions yield an empty FrameLayout; image views keep their own tag, which
        // setImageUrls looks up, so only other views get the position tag. The view is detached
        // from any old parent before it is added.
        return (item?.createView(position, container, this)
                ?: FrameLayout(context)).also { view ->
            if (item !is AdImagePagerItem) view.tag = itemTag
            (view.parent as? ViewGroup)?.removeView(view)
            container.addView(view)
        }
    }

    /**
     * Each page view is its own key object, so identity decides; other object types never match.
     */
    override fun isViewFromObject(view: View, theObject: Any): Boolean {
        if (theObject is ImageView || theObject is RelativeLayout || theObject is FrameLayout) {
            return view === theObject
        }

        return false
    }

    /**
     * Only pager-image clicks are handled: URL to adapter index to gallery position, so
     * placeholders before the image do not shift the zoom index. An unknown URL gives -1 and
     * nothing opens.
     */
    override fun onClick(view: View) {
        if (view.id == R.id.vip_image_view_pager_item) {
            val url = (view as ImageViewWidget).url!!
            val index = indexOfUrl(url)
            val position = if (index == -1) -1 else toGalleryPosition(index)
            Logger.log(LOG_TAG, "onImageClick: position " + position + " url " + url)
            if (position != -1) {
                val host = findHostActivity(view.context)
                // Without a VipAdDetailsActivity host, the search fields are blank and host is
                // passed as null.
                val searchKeyword = if (host != null) host.searchKeywords else ""
                val category = if (host != null) host.searchCategory else ""
                val region = if (host != null) host.searchLocation else ""
                context.startActivity(ZoomImageActivity.newIntent(host, currentAd, searchKeyword, category, region, position, zoomGaCategory))
            }
        }
    }

    /**
     * Keeps each URL's index in imageUrls as the item position, so nulls leave gaps: [a, null, b]
     * gives positions 0 and 2. Items are appended after any existing ones.
     */
    open fun setImageUrls(container: ViewGroup, imageUrls: List<String?>) {
        for ((itemPosition, itemUrl) in imageUrls.withIndex()) {
            if (itemUrl == null) continue
            val item = AdImagePagerItem(itemUrl, currentAd?.id, itemPosition)
            // A view already carrying this item's viewTag gets the new URL as alternateUrl, so
            // matchesGalleryItem can still find it.
            item.viewTag?.let { container.findViewWithTag<View>(it) }?.let { view ->
                if (view is ImageViewWidget) view.alternateUrl = item.imageUrl
            }
            items.add(item)
        }

        for ((itemPosition, item) in items.filterIsInstance<AdImagePagerItem>().withIndex()) {
            Logger.log(LOG_TAG, "Gallery item position=${itemPosition} itemUrl=${item.imageUrl}")
        }

        notifyDataSetChanged()
    }

    /**
     * Leaves exactly one placeholder at position 0 and clears selectedUrl before notifying.
     */
    fun resetItems() {
        Logger.log(LOG_TAG, "clearItems")
        items.clear()
        selectedUrl = null
        addPlaceholder(0)
        notifyDataSetChanged()
    }

    // Looks up the MadAdLoader through the dependency container of the given component.
    class AdManagerResolver(
        private val dependencies : ug0.a_2, private val qualifier : eh0.a_2?, private val parameters : Function0<*>?) : Function0<MadAdLoader>
    {
        /**
         * Picks one of two lookup chains depending on whether the component is also a ug0.b_2;
         * both request MadAdLoader with the same qualifier and parameters, which this adapter
         * passes as null.
         */
        override fun invoke(): MadAdLoader {
            return if (dependencies is ug0.b_2)
                dependencies.a().b(MadAdLoader::class, qualifier, parameters)
            else
                dependencies.s().i().e().b(MadAdLoader::class, qualifier, parameters)

        }
    }

    companion object {
        private val LOG_TAG = Logger.makeTag(GalleryPagerAdapter::class.java)
    }
}
