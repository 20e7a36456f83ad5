/*
 * Binds one classified ad into a search-result card. bind hands a non-null Ad to a lazily created
 * AdCardPresenter, which is given this holder and can call the setters, clearers and hiders below.
 * Views are looked up once in init and any may be missing from a given layout, so each method that
 * touches one does nothing when it is absent. Images load through Glide, either with a placeholder
 * view that is hidden once the image arrives or with a cached placeholder drawable. Because
 * holders are recycled, most show or set methods have a hide, clear or reset counterpart that must
 * run on rebind, and the favorites toggle detaches its listener before its checked state is
 * restored.
 */
package app.adcard

import com.bumptech.glide.request.target.Target
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.config4.AppConfig
import app.config5.BaseConfig
import androidx.core.content.res.ResourcesCompat
import ads.DetailImageLoader
import com.bumptech.glide.Glide
import logging.Logger
import app.login.LoginManager
import app.notification.dialog.NotificationDialogFragment
import app.notify.NotificationHelper
import app.prefs2.PreferenceStore
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import app.watchlist.WatchlistAdReader
import actions.WatchlistActions
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.ebay.app.R
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter
import com.ebay.app.common.models.AdPrice
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.AppFormatUtils
import com.ebay.app.common.utils.AnimationUtils
import com.ebay.app.common.utils.AppInstance2
import com.ebay.app.common.utils.EbayImageUrlOptimizer
import com.ebay.app.common.utils.ImageListenerFactory
import com.ebay.app.common.utils.UiUtils
import com.ebay.app.common.views.ad.AdFeatureBulletPoints
import com.ebay.app.common.views.ad.AdPartnerView
import com.ebay.app.common.views.ad.AdPriceView2
import com.ebay.app.contactPoster.actions.ContactPosterHelper
import com.velderex.analytics.AnalyticsTracker
import com.velderex.notifications.models.Notifications

open class SearchAdViewHolder<T : AdListRecyclerViewAdapter> @JvmOverloads constructor(
    adView: View,
    private val adapter: T,
    private val itemInteractionListener: BaseRecyclerViewAdapter.ItemClickListener,
    private val appConfig: AppConfig = AppConfig.getInstance(),
    private val ebayPrefs: PreferenceStore = PreferenceStore()
) : AdViewHolder<Ad>(adView) {

    /**
     * THUMBNAIL_SIZE_MULTIPLIER goes to Glide's thumbnail(), which loads a preview at that
     * fraction of the target size: a 500×400 target gives a 10×8 thumbnail. FADE_DURATION_MS is
     * the cross-fade length used in loadImage.
     */
    companion object {
        /** Size multiplier of the thumbnail requested for optimizable image URLs. */
        private const val THUMBNAIL_SIZE_MULTIPLIER = 0.02f

        /** Duration in ms of the image load transition. */
        private const val FADE_DURATION_MS = 250
    }

    /**
     * Created on the first getPresenter call rather than in the constructor. Always read it
     * through getPresenter, because direct access before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: AdCardPresenter<*>
    /**
     * Filled by getPlaceholderDrawable. Once set, it is reused for the holder's lifetime even if
     * the image view's height changes later.
     */
    private var placeholderDrawable: Drawable? = null

    open fun getAdapter(): T = adapter

    open fun getItemInteractionListener(): BaseRecyclerViewAdapter.ItemClickListener = itemInteractionListener

    /**
     * Open so subclasses can supply another presenter. The default one receives this holder as its
     * argument.
     */
    open fun getPresenter(): AdCardPresenter<*> {
        if (!::presenter.isInitialized) {
            presenter = AdCardPresenter(this)
        }

        return presenter
    }

    /**
     * Every view is nullable because findViewById returns null when the inflated layout lacks that
     * id, which lets one holder serve several card layouts.
     */
    private val constraintLayout: ConstraintLayout?
    private val activationOverlay: ImageView?
    private val adTypeLabel: TextView?
    private val titleView: TextView?
    private val attributesView: TextView?
    private val cityView: TextView?
    private val imageView: ImageView?
    private val imagePlaceholder: ImageView?
    private val priceView: TextView?
    private val superscriptLeftCurrency: TextView?
    private val superscriptRightCurrency: TextView?
    private val postDateView: TextView?
    private val topAdArrow: ImageView?
    private val favoritesToggle: ToggleButton?
    private val favoritesTouchTarget: View?
    private val partnerTag: AdPartnerView?
    private val linkOutIcon: ImageView?
    private val notAvailableMessage: TextView?
    private val findSimilarButton: Button?
    private val progressBar: View?
    private val vehicleReportText: TextView?
    private val badgeView: ImageView?
    private val adPriceView: AdPriceView2?
    private val shareIcon: View?
    private val enquireContainer: View?
    private val constraintSet: ConstraintSet = ConstraintSet()
    private val centerVerticalGuideline: androidx.constraintlayout.widget.Guideline?
    private val featureBanner: TextView?
    private val featureBulletPoints: AdFeatureBulletPoints?

    init {
        // These lookups run once per holder, and each rebind reuses the stored references.
        constraintLayout = adView.findViewById(R.id.srp_constraint_layout)
        activationOverlay = adView.findViewById(R.id.activation_overlay)
        adTypeLabel = adView.findViewById(R.id.ad_list_card_ad_type_label)
        titleView = adView.findViewById(R.id.ad_title)
        attributesView = adView.findViewById(R.id.ad_attributes)
        cityView = adView.findViewById(R.id.ad_city)
        imageView = adView.findViewById(R.id.ad_image)
        imagePlaceholder = adView.findViewById(R.id.ad_image_placeholder)
        priceView = adView.findViewById(R.id.ad_price)
        superscriptLeftCurrency = adView.findViewById(R.id.superscript_currency_left)
        superscriptRightCurrency = adView.findViewById(R.id.superscript_currency_right)
        postDateView = adView.findViewById(R.id.post_date)
        topAdArrow = adView.findViewById(R.id.top_ad_arrow)
        favoritesToggle = adView.findViewById(R.id.favorites_toggle)
        favoritesTouchTarget = adView.findViewById(R.id.favorites_toggle_touch_target)
        partnerTag = adView.findViewById(R.id.partner_tag)
        linkOutIcon = adView.findViewById(R.id.link_out_icon)
        notAvailableMessage = adView.findViewById(R.id.ad_not_available_message)
        findSimilarButton = adView.findViewById(R.id.find_similar_items_button)
        progressBar = adView.findViewById(R.id.ad_progress_bar)
        vehicleReportText = adView.findViewById(R.id.ad_card_vehichle_report_text)
        badgeView = adView.findViewById(R.id.ad_card_badge)
        adPriceView = adView.findViewById(R.id.ad_price_view)
        shareIcon = adView.findViewById(R.id.share_iv)
        enquireContainer = adView.findViewById(R.id.enquire_from_srp_container)
        centerVerticalGuideline = adView.findViewById(R.id.center_vertical_guideline)
        featureBanner = adView.findViewById(R.id.feature_banner)
        featureBulletPoints = adView.findViewById(R.id.feature_bullet_points)
    }

    /**
     * A null ad is logged as an exception instead of thrown, so the card keeps whatever the
     * previous bind left on it.
     */
    override fun bind(classifiedAd: Ad?) {
        if (classifiedAd != null) {
            getPresenter().bindAd(classifiedAd)
        } else {
            Logger.logException(NullPointerException("Ad should not be null when it is passed to search result viewer"))
        }
    }

    /**
     * Both hooks return the same drawable here. Subclasses can override them so that tall image
     * views get a different no-image graphic from short ones.
     */
    protected open fun getDefaultPlaceholderRes(): Int = R.drawable.ic_no_image_srp_redesign

    protected open fun getNoImageDrawableRes(): Int = R.drawable.ic_no_image_srp_redesign

    /**
     * Chooses the resource on the first call from the image view's layout height. If pxToDp of a
     * positive height gives 133, that exceeds 128 and the no-image resource is used. A zero or
     * negative height, such as MATCH_PARENT (-1) or WRAP_CONTENT (-2), keeps the default. Returns
     * null when there is no image view.
     */
    private fun getPlaceholderDrawable(): Drawable? {
        if (placeholderDrawable == null && imageView != null) {
            var placeholderResource = getDefaultPlaceholderRes()

            val lp = imageView.layoutParams
            if (lp.height > 0 && UiUtils.pxToDp(lp.height, resources) > 128) {
                placeholderResource = getNoImageDrawableRes()
            }

            placeholderDrawable = ResourcesCompat.getDrawable(resources, placeholderResource, context.theme)
        }

        return placeholderDrawable
    }

    private fun hasImagePlaceholder(): Boolean = imagePlaceholder != null

    /**
     * Only URLs for which this returns true get the low-resolution thumbnail request in loadImage.
     */
    private fun isOptimizableImageUrl(url: String): Boolean = EbayImageUrlOptimizer.isConfiguredHostImageUrl(url)

    /**
     * Returns false when the layout has no AdPriceView2, so the caller can tell whether the price
     * was shown there.
     */
    fun bindAdPrice(adPrice: AdPrice): Boolean {
        val adPriceViewLocal = adPriceView
        return if (adPriceViewLocal != null) {
            adPriceViewLocal.visibility = View.VISIBLE
            adPriceViewLocal.bindPrice(adPrice)
            true
        } else {
            false
        }
    }

    /**
     * Places the icon left of the label text at its intrinsic size. Passing 0 for the other sides
     * removes any drawable there.
     */
    open fun setAdTypeIcon(drawableResId: Int) {
        adTypeLabel?.setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0)
    }

    open fun setAdTypeText(text: String) {
        adTypeLabel?.text = text
    }

    open fun setAdTypeVisibility(showAdType: Boolean) {
        adTypeLabel?.visibility = if (showAdType) View.VISIBLE else View.GONE
    }

    /**
     * Setting the text also makes the view visible, which undoes clearAttributesText from an
     * earlier bind.
     */
    open fun setAttributesText(attributeFieldText: String) {
        attributesView?.let {
            it.text = attributeFieldText
            it.visibility = View.VISIBLE
        }
    }

    open fun setConstraintLayoutBackground(layoutBackgroundResId: Int) {
        constraintLayout?.setBackgroundResource(layoutBackgroundResId)
    }

    /**
     * Both superscripts receive the symbol. showSuperscriptLeft or showSuperscriptRight then
     * decides which one is visible.
     */
    open fun setCurrencySymbol(currencySymbol: String) {
        superscriptLeftCurrency?.text = currencySymbol
        superscriptRightCurrency?.text = currencySymbol
    }

    open fun setBulletPoints(bulletPoints: List<*>) {
        featureBulletPoints?.let {
            it.setFeatureBulletPoints(bulletPoints)
            it.visibility = View.VISIBLE
        }
    }

    open fun showFeatureBanner(bannerTextResId: Int, bannerColorResId: Int, shouldAnimate: Boolean) {
        val featureBanner = featureBanner ?: return

        // The tint is a color state list built from a resource, so the banner color can follow the
        // view's state.
        featureBanner.visibility = View.VISIBLE
        featureBanner.apply {
            setText(bannerTextResId)
            backgroundTintList = getColorStateList(bannerColorResId)
        }
        // When not animating, the view state is reset so a recycled banner does not keep state
        // from a slide-in run for an earlier ad.
        if (shouldAnimate) {
            AnimationUtils.slideInFromLeft(featureBanner)
        } else {
            AnimationUtils.resetViewState(featureBanner)
        }
    }

    /**
     * Skips the whole request when the context's activity is reported gone, because Glide.with
     * fails for a destroyed activity.
     */
    open fun loadImage(imageUrl: String) {
        if (!AppFormatUtils.isActivityGone(context)) {
            // The requested size is the intrinsic size of whatever drawable is currently set. With
            // no drawable, both values fall back to 0.
            val width = imageView?.drawable?.intrinsicWidth ?: 0
            val height = imageView?.drawable?.intrinsicHeight ?: 0
            var builder = Glide.with(context)
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .override(width, height)
                .transition(DrawableTransitionOptions.withCrossFade(FADE_DURATION_MS))

            // Request a scaled-down thumbnail for image URLs that support it
            if (isOptimizableImageUrl(imageUrl)) {
                builder = builder.thumbnail(THUMBNAIL_SIZE_MULTIPLIER)
            }

            // Without a placeholder view, fall back to a placeholder drawable
            if (!hasImagePlaceholder()) {
                // Glide shows a drawable placeholder itself while loading, so this branch needs no
                // listener.
                builder = builder.placeholder(getPlaceholderDrawable())
            } else {
                // Hide the placeholder view once the image is ready
                builder = builder
                    .addListener(object : com.bumptech.glide.request.RequestListener<Drawable> {

                        // Returning false leaves failure handling to Glide. The placeholder view
                        // is not hidden here, so a failed load keeps showing it.
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                            return false
                        }

                        // Returning false still lets Glide put the image into the target. This
                        // callback only hides the placeholder view.
                        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                            imagePlaceholder?.visibility = View.GONE
                            return false
                        }
                    })
            }

            // The factory listener is added after any placeholder listener, so both receive
            // callbacks. With no image view, no request starts.
            imageView?.let {
                builder
                    .addListener(ImageListenerFactory.createListener(imageUrl))
                    .into(it)
            }
        }
    }

    open fun setImageScaleType(scaleType: ImageView.ScaleType) {
        imageView?.scaleType = scaleType
    }

    open fun setCity(location: String) {
        cityView?.let {
            it.text = location
            it.visibility = View.VISIBLE
        }
    }

    open fun setPriceColor(priceHighlightColour: Int) {
        // The argument is a color resource id, and it is resolved to a color int before it reaches
        // the price view. The strike-through color setter below works the same way.
        adPriceView?.setPriceAndCurrencySymbolTextColor(ContextCompat.getColor(getContext(), priceHighlightColour))
    }

    open fun setPriceText(priceValue: String) {
        priceView?.let {
            it.text = priceValue
            it.visibility = View.VISIBLE
        }
    }

    open fun setPriceTextSize(textSize: Int) {
        // The size is in scaled pixels, so it follows the user's font-size setting.
        priceView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize.toFloat())
    }

    open fun bindAdPriceView(ad: Ad) {
        adPriceView?.bindAd(ad)
    }

    open fun setStrikeThroughCurrency(currencySymbol: String) {
        adPriceView?.setStrikeThroughLeftCurrency(currencySymbol)
    }

    open fun setStrikeThroughColor(strikeThroughPriceColor: Int) {
        adPriceView?.setStrikeThroughPriceColor(ContextCompat.getColor(getContext(), strikeThroughPriceColor))
    }

    open fun setStrikeThroughPrefix(text: String) {
        adPriceView?.setStrikeThroughPricePrefix(text)
    }

    /**
     * Hands the URL and the current drawable's size to DetailImageLoader, keyed by ad id. imageUrl
     * may be null and is passed through unchanged.
     */
    fun preloadImage(adId: String, imageUrl: String?) {
        val width = imageView?.drawable?.intrinsicWidth ?: 0
        val height = imageView?.drawable?.intrinsicHeight ?: 0
        DetailImageLoader.cacheUrl(adId, imageUrl, width, height)
    }

    open fun setStrikeThroughText(text: String) {
        adPriceView?.setStrikeThroughPriceText(text)
    }

    /**
     * Removes the tap handler set by setItemClickListener. A recycled holder keeps its old
     * listener until this or a new set call runs.
     */
    open fun clearClickListener() {
        itemView?.setOnClickListener(null)
    }

    open fun setPostDate(timeStamp: String) {
        postDateView?.let {
            it.text = timeStamp
            it.visibility = View.VISIBLE
        }
    }

    open fun clearLongClickListener() {
        itemView?.setOnLongClickListener(null)
    }

    open fun setTitleMaxLines(titleMaxLines: Int) {
        titleView?.maxLines = titleMaxLines
    }

    open fun setTitle(title: CharSequence) {
        titleView?.let {
            it.text = title
            it.visibility = View.VISIBLE
        }
    }

    /**
     * The ad is captured when the listener is set, so this must run on each bind or the button
     * would contact the previous ad's poster. Email is always the contact method used here.
     */
    fun setEnquireClickListener(classifiedAd: Ad) {
        enquireContainer?.setOnClickListener {
            ContactPosterHelper(getContext())
                .handleContact(
                    classifiedAd,
                    Ad.ContactMethod.EMAIL,
                    null
                )
        }
    }

    /**
     * Visibility is a raw View constant (VISIBLE, INVISIBLE or GONE) chosen by the caller, not
     * derived here.
     */
    open fun bindVehicleReport(ad: Ad, vehicleReportLabelVisibility: Int, label: String) {
        vehicleReportText?.let {
            it.visibility = vehicleReportLabelVisibility
            it.text = label
        }
    }

    open fun showSuperscriptLeft() {
        superscriptLeftCurrency?.visibility = View.VISIBLE
        superscriptRightCurrency?.visibility = View.GONE
    }

    /**
     * adapterPosition is read at click time, not bind time, so the position stays correct after
     * items above are inserted or removed. It can be NO_POSITION (-1) while the item is being
     * removed.
     */
    open fun setItemClickListener() {
        itemView?.setOnClickListener {
            getItemInteractionListener().onItemClick(it, adapterPosition)
        }
    }

    open fun showSuperscriptRight() {
        superscriptLeftCurrency?.visibility = View.GONE
        superscriptRightCurrency?.visibility = View.VISIBLE
    }

    fun showEnquireContainer() {
        enquireContainer?.visibility = View.VISIBLE
    }

    /**
     * Returning true marks the long press as consumed, so no click follows it.
     */
    open fun setItemLongClickListener() {
        itemView?.setOnLongClickListener {
            getItemInteractionListener().onItemLongPressed(adapterPosition)
            true
        }
    }

    /**
     * Shows the heart toggle, tinted through a selector, and restores its checked state from the
     * watchlist for this ad id.
     */
    open fun bindFavoritesToggle(ad: Ad) {
        if (favoritesToggle != null) {
            favoritesToggle.visibility = View.VISIBLE
            favoritesToggle.setBackground(UiUtils.getTintedDrawableList(R.drawable.ic_favorite_selector, R.color.favorites_toggle_selector))
            val appLauncher = BaseConfig.getDefault().createProvider()
            val appInstance = AppInstance2.getInstance()
            val watchlistAdReader = WatchlistAdReader()
            // The listener is removed before setChecked, so restoring state on a recycled holder
            // does not fire a watchlist add or delete.
            favoritesToggle.setOnCheckedChangeListener(null)
            favoritesToggle.setChecked(watchlistAdReader.containsAd(appInstance!!, ad.id))
            // Each user toggle starts a service with an intent that adds or deletes this ad by id
            // and records the page the user came from, then pulses the button.
            favoritesToggle.setOnCheckedChangeListener({ buttonView: CompoundButton, _: Boolean ->
                val action: WatchlistActions
                if (buttonView.isChecked()) {
                    action = WatchlistActions.WatchlistAddAction
                } else {
                    action = WatchlistActions.WatchlistDeleteAction
                }

                val i = appLauncher.createIntent(appInstance, action)
                i.putExtra("adId", ad.id)
                i.putExtra("onPage", AnalyticsTracker.instance.getPageViewBack())
                appInstance.startService(i)

                AnimationUtils.pulse(buttonView)

                // The notification dialog appears only if the seen flag is unset, watchlist pushes
                // are off, the toggle was just checked rather than unchecked, and the user is
                // logged in. The checks run in that order, and later ones are skipped once one
                // fails.
                var showNotificationDialog = true

                if (ebayPrefs.getBoolean(appInstance, "newWatchlistNotificationDialogSeen", false)
                ) {
                    showNotificationDialog = false
                }

                if (showNotificationDialog) {
                    val notificationHelper = NotificationHelper()
                    if (notificationHelper.areNotificationsEnabled(Notifications.WATCHLIST_PUSH)) {
                        showNotificationDialog = false
                    }
                }

                if (showNotificationDialog) {
                    showNotificationDialog = buttonView.isChecked() && LoginManager.getInstance().isLoggedIn()
                }

                // show dialog if the user has checked a favorite for the first time, is logged in and has watchlist pushes off
                if (showNotificationDialog) {
                    try {
                        val fragmentActivity: FragmentActivity?
                        if (favoritesToggle.context is AppCompatActivity) {
                            fragmentActivity = favoritesToggle.context as AppCompatActivity
                        } else {
                            fragmentActivity = null
                        }
                        if (fragmentActivity != null) {
                            val fm = fragmentActivity.getSupportFragmentManager()
                            // The flag is written before show, so it stays set even if show throws
                            // into the catch below.
                            ebayPrefs.putBoolean(appInstance, "newWatchlistNotificationDialogSeen", true)
                            val dialog = NotificationDialogFragment()
                            dialog.show(fm, NotificationDialogFragment::class.java.simpleName)
                        }
                    } catch (e: Exception) {
                        Logger.logError("SearchAdViewHolder", "could not show chat message notification dialog: " + e.message)
                    }
                }
            })

            // The larger touch target calls toggle(), which changes the checked state and so runs
            // the same listener as a direct tap.
            if (favoritesTouchTarget != null) {
                favoritesTouchTarget.setOnClickListener { favoritesToggle.toggle() }
            }
        }
    }

    /**
     * The alpha applies to the whole card layout, not only the image. resetImageAlpha undoes it
     * and must run on rebind, since holders are reused.
     */
    fun dimImage() {
        constraintLayout?.alpha = 0.7f
    }

    open fun setProgressBarVisible(visible: Boolean) {
        progressBar?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    open fun showPriceDecorations() {
        adPriceView?.showLeftStrikeThroughCurrency()
    }

    /**
     * Moves the strike-through currency to the right side, the counterpart of
     * showPriceDecorations' left side.
     */
    open fun hidePriceDecorations() {
        adPriceView?.showRightStrikeThroughCurrency()
    }

    open fun showTopAdArrow() {
        topAdArrow?.visibility = View.VISIBLE
    }

    /**
     * The text is cleared as well as hidden, so a recycled card made visible again does not
     * briefly show the previous ad's attributes.
     */
    open fun clearAttributesText() {
        attributesView?.let {
            it.text = null
            it.visibility = View.GONE
        }
    }

    open fun clearCurrencySuperscripts() {
        superscriptLeftCurrency?.let {
            it.text = ""
            it.visibility = View.GONE
        }
        superscriptRightCurrency?.let {
            it.text = ""
            it.visibility = View.GONE
        }
    }

    fun hideEnquireContainer() {
        enquireContainer?.visibility = View.GONE
    }

    /**
     * The touch target's click listener is removed too, so a hidden target cannot toggle a hidden
     * favorite.
     */
    open fun hideFavoritesToggle() {
        favoritesToggle?.let {
            it.visibility = View.GONE
        }
        favoritesTouchTarget?.let {
            it.visibility = View.GONE
            it.setOnClickListener(null)
        }
    }

    open fun hideFeatureBulletPoints() {
        featureBulletPoints?.visibility = View.GONE
    }

    /**
     * State is reset before hiding, so a later showFeatureBanner without animation starts from a
     * clean view.
     */
    open fun hideFeatureBanner() {
        featureBanner?.let {
            AnimationUtils.resetViewState(it)
            it.visibility = View.GONE
        }
    }

    open fun hideLinkOutIcon() {
        linkOutIcon?.visibility = View.GONE
    }

    open fun hidePartnerTag() {
        partnerTag?.visibility = View.GONE
    }

    fun resetImageAlpha() {
        constraintLayout?.alpha = 1.0f
    }

    /**
     * Both price widgets are hidden, because a layout may contain either one or both.
     */
    open fun hidePriceView() {
        adPriceView?.visibility = View.GONE
        priceView?.visibility = View.GONE
    }

    open fun resetPriceView() {
        adPriceView?.hideStrikeThroughPrice()
    }

    open fun clearPostDate() {
        postDateView?.let {
            it.text = null
            it.visibility = View.GONE
        }
    }

    open fun hideTopAdArrow() {
        topAdArrow?.visibility = View.GONE
    }

    /**
     * Prepares the image area before loadImage. With a placeholder view, the image is cleared to
     * transparent and the placeholder is shown; the listener in loadImage hides it once the image
     * is ready. Without one, the cached placeholder drawable is set directly.
     */
    open fun updateImageState() {
        // Show the placeholder view, or the placeholder drawable when there is none
        if (hasImagePlaceholder()) {
            imageView?.setImageResource(R.color.transparent)
            imagePlaceholder?.visibility = View.VISIBLE
        } else {
            imageView?.setImageDrawable(getPlaceholderDrawable())
        }
    }

    /**
     * The View's activated flag is set as well, so backgrounds with an activated-state selector
     * change along with the overlay.
     */
    open fun setActivatedState(isSelected: Boolean) {
        activationOverlay?.visibility = if (isSelected) View.VISIBLE else View.GONE
        itemView?.isActivated = isSelected
    }
}
