/*
 * Shows one home feed ad in a list row by implementing the presenter's AdView interface, so
 * HomeFeedSingleAdPresenter can fill in the title, price, currency symbols, favorite toggle and
 * image through these methods. bindItem passes the ad id to the presenter and keeps the ad's
 * position. subscribeClicks sends throttled row clicks to the presenter, which can then call
 * openAdDetails. Images load through Glide, from either a URL or a local file, at a size that is
 * computed once per holder. A successful load caches the drawable and reports back to the
 * presenter, and checking the favorite toggle can also show a notification dialog once.
 */
package com.ebay.app.homefeed.adapters.viewHolders

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ebay.app.common.adDetails.AdDetailsModuleSwitcher
import com.ebay.app.common.adDetails.AdImageLoader
import com.ebay.app.common.utils.AppUtils
import com.ebay.app.common.utils.UiUtils
import com.ebay.app.common.utils.ViewUtils
import com.ebay.app.homefeed.activities.tracking.HomeFeedActivityAnalytic
import com.ebay.app.homefeed.models.HomeFeedAd
import com.ebay.app.homefeed.models.HomeFeedItem
import com.ebay.gumtree.au.R
import com.velderex.notifications.models.Notifications
import com.velderex.notifications.utils.NotificationUtils
import com.velderex.uicomponents.dialogs.NotificationDialogFragment
import com.velderex.utilities.ImageCache
import glide.GlideApp
import glide.GlideRequests
import imagemetrics.ImagePerformance
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import java.util.concurrent.TimeUnit
import logging.AppLogger
import preferences.PreferenceStore
import presenter.HomeFeedSingleAdPresenter
import rxview.RxViewUtils
import user.UserManager

open class HomeFeedSingleAdItemHolder(private val rootView: View) : HomeFeedItemHolder(rootView), HomeFeedSingleAdPresenter.AdView {

    /**
     * Built on first use through the open createPresenter, so subclasses can supply their own
     * presenter.
     */
    private val presenter by lazy { createPresenter() }

    private val adImage: ImageView = rootView.findViewById(R.id.home_feed_single_ad_image)
    private val titleView: TextView = rootView.findViewById(R.id.home_feed_single_ad_title)
    private val priceView: TextView = rootView.findViewById(R.id.home_feed_single_ad_price)
    private val leftCurrencyView: TextView = rootView.findViewById(R.id.home_feed_single_ad_currency_symbol_left)
    private val rightCurrencyView: TextView = rootView.findViewById(R.id.home_feed_single_ad_currency_symbol_right)
    private val containerView: View = rootView.findViewById(R.id.home_feed_single_ad_container_view)
    private val favoriteToggle: ToggleButton = rootView.findViewById(R.id.home_feed_single_ad_favorites_toggle)
    /**
     * Each size is computed once and then kept for the life of the holder, even as the row is
     * recycled for other ads.
     */
    private val imageWidth by lazy { calculateImageWidth() }
    private val imageHeight by lazy { calculateImageHeight() }
    /**
     * Holds the row-click subscription and is cleared before each new one, so at most one
     * subscription stays active.
     */
    private val disposables = CompositeDisposable()

    // will be used to open ad details after clicking on the ad item
    private var adPosition: Int = 0
    /**
     * Stores the flag that records whether the watchlist notification dialog has been shown.
     */
    private val preferences: PreferenceStore = PreferenceStore()

    init {
        bindToggle()
        bindClickListener()
    }

    private fun bindClickListener() {
        favoriteToggle.setOnClickListener { logClickOnFavoriteFeature(it)}
    }

    /**
     * The dialog is skipped if the flag is already set or watchlist push notifications are already
     * enabled. The flag is written before the dialog is shown, so a failed or impossible show,
     * such as a context that is not an AppCompatActivity, is never retried.
     */
    private fun logClickOnFavoriteFeature(view: View) {
        val cannotShowDialog: Boolean =
            preferences.getBoolean(view.context, "newWatchlistNotificationDialogSeen", false)
                    || NotificationUtils().isNotificationEnabled(Notifications.WATCHLIST_PUSH)
        if (cannotShowDialog) {
            return
        }

        // A ToggleButton flips its checked state before it calls its click listener, so isChecked
        // here is the state the user just chose.
        if ((view as ToggleButton).isChecked && UserManager.getInstance().isLoggedIn()) {
            try {
                preferences.setBoolean(view.context, "newWatchlistNotificationDialogSeen", true)
                val activity: FragmentActivity? = view.context as? AppCompatActivity
                activity?.supportFragmentManager?.let { fragmentManager ->
                    NotificationDialogFragment()
                        .show(fragmentManager, NotificationDialogFragment::class.java.simpleName)
                }
            } catch (e: Exception) {
                AppLogger.logError("could not show chat message notification dialog: " + e.message)
            }
        }
    }

    /**
     * Reached at most once per two-second window, through the throttled stream set up in
     * subscribeClicks.
     */
    private fun onThrottledClick(o: Any?) {
        presenter.onItemClicked()
    }

    private fun bindToggle() {
        favoriteToggle.background = UiUtils.createSelector(R.drawable.ic_favorite_selector, R.color.favorites_toggle_selector)
        // A CompoundButton calls this listener for every change of checked state, including one
        // made in code through setFavorite, so each such change is passed on to the presenter.
        favoriteToggle.setOnCheckedChangeListener { view, checked ->
            onCheckedChanged(view, checked)
        }
    }

    private fun onCheckedChanged(view: CompoundButton?, checked: Boolean) {
        presenter.onFavoriteChanged(checked)
    }

    /**
     * Both tracking callbacks pass the id, the URL and this holder's computed size to
     * AdImageLoader: the cached variant for an impression and the fresh variant for a click.
     */
    override fun trackAdImpression(adId: String, imageUrl: String?) {
        AdImageLoader.showCachedAdImage(adId, imageUrl, imageWidth, imageHeight)
    }

    override fun trackAdClick(adId: String, imageUrl: String?) {
        AdImageLoader.showFreshAdImage(adId, imageUrl, imageWidth, imageHeight)
    }

    /**
     * Center-crops the image to the computed size at low priority and shows a placeholder until it
     * loads. ThumbnailLoadListener reports success as a thumbnail, and the size is then recorded
     * in ImagePerformance.
     */
    override fun loadImageFromUrl(adId: String, imageUrl: String?) {
        val requestManager = requestManager
        requestManager
            .load(imageUrl)
            .centerCrop()
            .override(imageWidth, imageHeight)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .placeholder(R.drawable.ic_no_image_srp_120)
            .priority(Priority.LOW)
            .listener(ThumbnailLoadListener(imageUrl, this, adId))
            .into(adImage)
        ImagePerformance.record(imageWidth, imageHeight)
    }

    /**
     * This is the same pipeline as loadImageFromUrl, but it reads a local path and reports success
     * through ImageLoadListener as onImageLoaded.
     */
    override fun loadImageFromFile(adId: String, imageUrl: String?) {
        val file = File(imageUrl)
        val requestManager = requestManager
        requestManager.load(file)
            .centerCrop()
            .override(imageWidth, imageHeight)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .placeholder(R.drawable.ic_no_image_srp_120)
            .priority(Priority.LOW)
            .listener(ImageLoadListener(imageUrl, this, adId))
            .into(adImage)
        ImagePerformance.record(imageWidth, imageHeight)
    }

    override fun clearAdImage() {
        clearImage()
    }

    override fun setPrice(price: String) {
        priceView.text = price
        priceView.visibility = View.VISIBLE
    }

    override fun hidePrice() {
        // INVISIBLE keeps the price's space in the layout, while the currency symbols below use
        // GONE and collapse.
        priceView.visibility = View.INVISIBLE
    }

    override fun setLeftCurrencySymbol(currencySymbol: String) {
        leftCurrencyView.text = currencySymbol
        leftCurrencyView.visibility = View.VISIBLE
    }

    override fun hideLeftCurrencySymbol() {
        leftCurrencyView.visibility = View.GONE
    }

    override fun setRightCurrencySymbol(currencySymbol: String) {
        rightCurrencyView.text = currencySymbol
        rightCurrencyView.visibility = View.VISIBLE
    }

    override fun hideRightCurrencySymbol() {
        rightCurrencyView.visibility = View.GONE
    }

    /**
     * Sets the container back to wrap its content and requests layout on the container and the
     * root, so the row is measured again around its new content.
     */
    override fun resetContainerHeight() {
        containerView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        containerView.requestLayout()
        rootView.requestLayout()
    }

    override fun setTitle(title: String) {
        titleView.text = title
    }

    override fun resetFavoriteToggle() {
        ViewUtils.reset(favoriteToggle)
    }

    override fun setFavorite(favorite: Boolean) {
        favoriteToggle.isChecked = favorite
    }

    override fun setFavoriteEnabled(favorite: Boolean) {
        favoriteToggle.isEnabled = favorite
    }

    override fun setFavoriteVisible(visible: Boolean) {
        // INVISIBLE keeps the toggle's space, so hiding it does not shift the rest of the row.
        favoriteToggle.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    override fun bindItem(item: HomeFeedItem) {
        super.bindItem(item)
        // The item must be a HomeFeedAd; any other item type throws ClassCastException here.
        val adItem = item as HomeFeedAd
        presenter.bind(adItem.adId)
        adPosition = adItem.position
    }

    override fun subscribeClicks() {
        disposables.clear()
        // throttleFirst passes the first click and ignores the rest for two seconds. For example,
        // taps at 0 s, 1 s and 2.5 s pass only the first and third.
        disposables.add(
            RxViewUtils.clicks(rootView)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe { o -> onThrottledClick(o) }
        )
    }

    override fun openAdDetails() {
        // The stored feed position is passed rather than the ad id, and the view's context must
        // not be null.
        AdDetailsModuleSwitcher.get().open(rootView.context!!, adPosition)
    }

    /**
     * Returning false from both callbacks lets Glide go on to set the drawable, or its failure
     * handling, on the target.
     */
    internal class ImageLoadListener(private val imageUrl: String?, private val holder: HomeFeedSingleAdItemHolder, private val adId: String) : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean) = false

        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            ImageCache.put(resource, imageUrl)
            holder.presenter.onImageLoaded(adId, imageUrl)
            return false
        }
    }

    internal class ThumbnailLoadListener(private val thumbnailUrl: String?, private val holder: HomeFeedSingleAdItemHolder, private val adId: String) : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean) = false

        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            ImageCache.put(resource, thumbnailUrl)
            holder.presenter.onThumbnailLoaded(adId, thumbnailUrl)
            return false
        }
    }

    /**
     * Uses glideRequests() when it is not null and otherwise falls back to a request manager tied
     * to rootView.
     */
    private val requestManager: GlideRequests
        get() = glideRequests() ?: GlideApp.with(rootView)

    private fun clearImage() {
        // Cancels any pending load into adImage and releases the drawable that Glide set.
        GlideApp.with(rootView).clear(adImage)
    }

    open fun createPresenter(): HomeFeedSingleAdPresenter {
        return HomeFeedSingleAdPresenter(this, HomeFeedActivityAnalytic.getInstance())
    }

    /**
     * On a tablet both sides are a third of the screen width, so a 1200 px wide screen gives 400 ×
     * 400. On a phone the size is the intrinsic size of whatever drawable adImage holds at first
     * access.
     */
    private fun calculateImageHeight(): Int =
        if (AppUtils.isTablet()) rootView.resources.displayMetrics.widthPixels / 3
        else adImage.drawable.intrinsicHeight

    private fun calculateImageWidth(): Int =
        if (AppUtils.isTablet()) rootView.resources.displayMetrics.widthPixels / 3
        else adImage.drawable.intrinsicWidth
}
