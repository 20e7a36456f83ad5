/*
 * Drives the order-options step of a promote flow for one ad. On resume it picks one of three
 * paths: fetch the ad details again, show a cached single-ad package, or call refreshAd. When a
 * package arrives, it shows either a listing-type section with contextual features or an adapter
 * list, plus an optional add-on checkbox row bound from the stub-inflated binding. Choices from
 * the listing-type section, the feature renderers and that checkbox all write into the shared
 * order, and each write ends in onOrderChanged, which refreshes the checkout title, the menu and
 * the button. The button bar and the skip menu item end the step by placing the order, going to
 * checkout, cancelling, or going back.
 */
package com.ebay.app.quaveRia.fragments

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import androidx.fragment.app.activityViewModels
import ads.AdFetcher
import app.analytics.withAdDetails
import app.ads.api.ApiError
import app.zentalia.ZentaLiaReportStore
import app.zentalia.FeatureListener
import car.report2.ZentaLiaGate
import com.ebay.app.R
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.common.utils.AppFormatUtils
import com.ebay.app.common.utils.AppInstance2
import com.ebay.app.quaveRia.activities.QuaveRiaViewModel
import com.ebay.app.quaveRia.models.PurchasableFeature
import com.ebay.app.quaveRia.models.PurchasableItemOrder
import com.ebay.app.quaveRia.models.PurchasableItemPackage
import com.ebay.app.quaveRia.models.PurchasableItemOrderHelper
import com.ebay.app.quaveRia.models.PurchasableListingType
import com.ebay.app.quaveRia.models.SupportedFeature
import com.ebay.app.quaveRia.views.PurchasableFeatureListView
import com.ebay.app.quaveRia.views.PurchasableFeatureRenderer
import com.ebay.app.postAd.utils.ZentaLiaReportStatus
import com.velderex.analytics.AnalyticsBuilder
import com.velderex.analytics.AnalyticsTracker
import app.config4.AppConfig
import org.greenrobot.eventbus.EventBus
import app.feature.formatting.FeatureRules
import app.feature.formatting.FeatureTooltipStateProvider
import app.layoutbinding.ZentaLiaBinding
import listingevents.ListingTypeChangedEvent
import listingevents.ListingTypeChangedEvent2
import app.listingtype.ListingTypePresenter
import app.listingtype.ListingTypeSection
import app.login.LoginManager
import orderlist.OrderAdapter
import app.payment.formatDollarAmount
import app.postad.PostAdState
import repository.AdRepository2
import app.vehicle.VinValidator
import java.math.BigDecimal
import kotlin.math.abs

/**
 * It receives feature picks in onFeaturesReceived and keeps a per-ad record of shown tooltips for
 * the renderers it creates.
 */
class PromoteCreateOrderFragment : PromoteFragment(), FeatureListener, FeatureTooltipStateProvider {

    /**
     * Set only when the listing-type ViewStub inflates and cleared in onDestroyView; every use
     * goes through a null-safe call, so the add-on row is skipped while it is null.
     */
    private var zentaLiaBinding: ZentaLiaBinding? = null

    /**
     * Replaced on each setupListingTypes call; onStart clears its list view and onStop detaches
     * it.
     */
    private var listingTypePresenter: ListingTypeSection? = null
    /**
     * Wall-clock millis of the last ad-details fetch; the initial 0 makes isRefreshStale true at
     * once.
     */
    private var lastRequestTime: Long = 0
    private val orderViewModelLazy: QuaveRiaViewModel by activityViewModels()
    /**
     * A null list is stored as is, so getTooltipsShown returns null both for it and for an ad
     * never recorded.
     */
    private val tooltipsShownByAd = HashMap<String, List<PurchasableFeature>?>()

    private val timestampKey = "lastRefreshTimestamp"
    /**
     * FeatureRules is built on first use, which only the add-on info button triggers.
     */
    private val featureRendererLazy = lazy { FeatureRules() }

    /**
     * Assigned in onCreate; reading it earlier throws.
     */
    lateinit var sharedPreferences: SharedPreferences

    protected val orderTrackingName: String
        get() = "OrderOptions"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restoring the fetch time keeps a recreated fragment from refetching within a minute of
        // its last fetch.
        if (savedInstanceState != null) {
            lastRequestTime = savedInstanceState.getLong(timestampKey, 0)
        }
        // Loads the package early only when the order names a single ad whose package the purchase
        // service already has.
        if (hasSingleOrderPackage()) {
            itemPackage = loadSingleOrderPackage()
        }
        sharedPreferences = AppInstance2.getInstance().getSharedPreferences("PostAdPrefs", Context.MODE_PRIVATE)
    }

    override fun onResume() {
        super.onResume()
        checkoutTitle = R.string.CheckOut

        // Priority: a needed refetch wins, then a cached single-ad package is shown directly, and
        // only otherwise does refreshAd run.
        if (needsAdRefresh()) {
            lastRequestTime = System.currentTimeMillis()
            loadAdDetails()
        } else if (hasSingleOrderPackage()) {
            itemPackage = loadSingleOrderPackage()
            showPackageList()
        } else {
            refreshAd()
        }
        // The in-review flag is cleared on every resume, whichever branch ran.
        order.setInReview(false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong(timestampKey, lastRequestTime)
    }

    override fun onStart() {
        super.onStart()
        startListingTypePresenter()
    }

    override fun onStop() {
        super.onStop()
        stopListingTypePresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        view?.apply {
            // Without a required checkout step the button reads Place Order; otherwise it reads
            // Check Out.
            if (!paymentStrategy.isCheckoutRequired) {
                setButtonText(R.string.PlaceOrder)
            } else {
                setButtonText(R.string.CheckOut)
            }
            // Kotlin != on BigDecimal uses equals, so only a zero with the same scale as
            // zeroWithScale counts as empty. A nonzero subtotal or an ordered add-on places the
            // order; anything else leaves through exitOrderFlow.
            buttonBar.setOnClickListener {
                if (needsPayment()) {
                    AdRepository2.getInstance().markAdForRefresh(ad)
                }
                if (order.orderSubTotal != AppFormatUtils.zeroWithScale()) {
                    proceedToPayment()
                } else if (hasAddOnFeatureOrdered()) {
                    proceedToPayment()
                } else {
                    exitOrderFlow()
                }
            }
            // Starts disabled; handleCheckoutBtnEnabled enables it once there is something
            // orderable or a payment is due.
            buttonBar.isEnabled = false
            val activity = activity
            // The page view is tracked only while an activity is attached and not finishing.
            if (activity != null && !activity.isFinishing) {
                AnalyticsBuilder().withAdDetails(ad)
                    .trackPage("OrderOptions")
            }

            // The add-on binding is created only when this stub inflates; until then
            // onPackageLoaded treats the container as absent.
            findViewById<ViewStub>(R.id.promote_listing_type_container).setOnInflateListener { _, inflated ->
                zentaLiaBinding = ZentaLiaBinding.bind(inflated.findViewById(R.id.zentaLiaOptionContainer))
            }
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        zentaLiaBinding = null
    }

    override fun onPackageLoaded(adId: String?, data: PurchasableItemPackage?) {
        // Takes the first value of the first cars.vin attribute. The result is null if the ad, the
        // attribute or its values are missing, and that null is passed to VinValidator as is.
        val vin = ad?.attributeDataList
            ?.firstOrNull { it.name == "cars.vin" }
            ?.attributeValues
            ?.firstOrNull()
        // With no inflated car background container and a VIN that fails the check, the add-on is
        // dropped from the package before super renders it. It is then neither shown nor orderable
        // anywhere on this screen.
        if (zentaLiaBinding?.container == null && !VinValidator.isValid(vin) && data != null) {
            data.features?.removeIf { isAddOnFeature(it) }
        }
        super.onPackageLoaded(adId, data)
        // With the report gate disabled, the package is shown with no handling of the add-on row.
        if (zentaLiaReportDisabled()) {
            return
        }

        if (zentaLiaBinding?.container != null) {
            // The row is hidden and the old listener is dropped before rebinding, so setting the
            // checkbox state below cannot trigger a listener from an earlier package.
            zentaLiaBinding?.container?.visibility = View.GONE
            zentaLiaBinding?.checkbox?.setOnCheckedChangeListener(null)
            if (ad.id == adId && data != null) {
                val features = data.features ?: return
                // Only a feature named AD_ADD_ON_1 drives this row; without one the row stays
                // hidden.
                val feature = features.firstOrNull { it.name == "AD_ADD_ON_1" } ?: return

                val status = ZentaLiaReportStore.getStatus()
                // The stored status is cleared right after it is read, so this load consumes it.
                ZentaLiaReportStore.clearStatus()
                // NotAvailable leaves the row hidden. Checked adds the feature itself before the
                // listener is attached, so the add happens once. Purchased shows a checked,
                // disabled row with no listener.
                when (status) {
                    ZentaLiaReportStatus.NotAvailable -> return
                    ZentaLiaReportStatus.Unchecked -> {
                        bindFeatureDetails(feature)
                        bindZentaLiaListeners(adId, feature)
                    }
                    ZentaLiaReportStatus.Checked -> {
                        bindFeatureDetails(feature)
                        selectZentaLiaOption(adId, feature)
                        bindZentaLiaListeners(adId, feature)
                    }
                    ZentaLiaReportStatus.Purchased -> {
                        bindFeatureDetails(feature)
                        lockZentaLiaOption()
                    }
                }

                zentaLiaBinding?.container?.visibility = View.VISIBLE
            }
        }
    }

    private fun bindFeatureDetails(feature: PurchasableFeature) {
        zentaLiaBinding?.description?.text = feature.description
        zentaLiaBinding?.price?.text = feature.amount.formatDollarAmount()
    }

    private fun bindZentaLiaListeners(adId: String?, feature: PurchasableFeature) {
        zentaLiaBinding?.checkbox?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Checking adds the feature through onFeaturesReceived, which also puts any order
                // fee first.
                onFeaturesReceived(adId, listOf(feature))
            } else {
                // The adapter gets the changed order only when the order actually held the
                // feature. The totals are refreshed either way.
                val removed = order.removeFeatureList(adId, feature)
                onOrderChanged()
                if (removed) {
                    updateOrderTotal()
                }
            }
        }
        zentaLiaBinding?.infoButton?.setOnClickListener {
            // The info dialog uses the supported-feature mapping from the lazily built
            // FeatureRules.
            val supportedFeature: SupportedFeature = getFeatureRenderer().getSupportedFeature(feature)
            PurchasableFeatureRenderer(this).showFeatureInfo(supportedFeature, ad, feature, false)
        }
    }

    private fun selectZentaLiaOption(adId: String?, feature: PurchasableFeature) {
        // This runs while no listener is attached, so the next line is the only place the feature
        // is added.
        zentaLiaBinding?.checkbox?.isChecked = true
        onFeaturesReceived(adId, listOf(feature))
    }

    /**
     * A purchased add-on is shown checked and disabled and is never added to the order here.
     */
    private fun lockZentaLiaOption() {
        zentaLiaBinding?.let { binding ->
            binding.checkbox.isChecked = true
            binding.checkbox.isEnabled = false
            binding.description.isEnabled = false
            binding.price.isEnabled = false
        }
    }

    /**
     * The cancel event is tracked only when a package is loaded; cancelOrder runs either way.
     */
    fun skipOrder() {
        if (itemPackage != null) {
            AnalyticsBuilder().withAdDetails(ad)
                .setPageName(orderTrackingName)
                .appendLabel(PurchasableItemOrderHelper.getTrackingLabel(order.getOrderedItemsForAd(ad.id)))
                .trackEvent("FeatureAdCancel")
        }
        cancelOrder()
    }

    private fun proceedToPayment() {
        // The order goes to billing first. The begin event uses the previous page name and adds a
        // bump-up label only in that flow.
        billingManager.placeOrder(order, paymentStrategy)
        AnalyticsBuilder().withAdDetails(ad)
            .setPageName(AnalyticsTracker.instance.getPageViewBack(1))
            .appendLabel(if (isBumpUpFlow) "push=BumpUp;" else "")
            .trackEvent("FeatureAdBegin")
    }

    /**
     * True only when the order names a single ad and the purchase service returns a package for
     * it.
     */
    private fun hasSingleOrderPackage(): Boolean {
        return order.singleOrderAdId?.let { purchaseService.getPackage(it) } != null
    }

    private fun loadSingleOrderPackage(): PurchasableItemPackage? {
        return purchaseService.getPackage(order.singleOrderAdId)
    }

    /**
     * Skip needs the menu item to exist and the first ordered ad to be absent or lack a
     * purchasable item; a null from hasPurchasableItem counts as lacking one. Then either listing
     * types are hidden, or FREE is available, or a listing fee was bought. Example: listing types
     * shown, FREE unavailable, AD_LISTING_FEE purchased: shown.
     */
    private fun shouldShowSkipItem(skipItem: MenuItem?): Boolean {
        var shouldShow = false
        val adId = order.orderedAdIds.firstOrNull()
        if (adId == null || order.hasPurchasableItem(adId) != true) {
            if (skipItem != null) {
                if (!shouldShowListingTypes()) {
                    shouldShow = true
                } else if (isFreeListingTypeAvailable2() || hasListingFeePurchased()) {
                    shouldShow = true
                }
            }
        }
        return shouldShow
    }

    private fun hasListingFeePurchased(): Boolean {
        // Either of these two purchased fee names counts as a paid listing fee.
        return ad.purchasedFeatures.contains("AD_LISTING_FEE") ||
                ad.purchasedFeatures.contains("AD_LIST_FEE_REPOST")
    }

    private fun zentaLiaReportDisabled(): Boolean {
        return ZentaLiaGate(
            AppInstance2.getInstance().applicationContext
        ).isZentaLiaReportDisabled
    }

    /**
     * Only the first type named FREE decides the result; if no type has that name, the result is
     * false.
     */
    private fun isFreeListingTypeAvailable2(): Boolean {
        for (listingType in itemPackage.listingTypes) {
            if ("FREE" == listingType.name) {
                return listingType.isAvailable
            }
        }
        return false
    }

    private fun startListingTypePresenter() {
        listingTypePresenter?.clearListView()
    }

    private fun stopListingTypePresenter() {
        listingTypePresenter?.detach()
    }

    /**
     * The config flag makes any ad promotable, whatever its state.
     */
    private fun isActiveOrPayable(): Boolean {
        return (ad.isActive || ad.isPayable
                || AppConfig.getInstance().isAppEnabled)
    }

    // Ad details older than a minute are fetched again
    private fun isRefreshStale(): Boolean {
        // abs makes a clock moved back by more than a minute count as stale too.
        return abs(
            System.currentTimeMillis() - lastRequestTime
        ) > 60000L
    }

    private fun needsAdRefresh(): Boolean {
        // && binds tighter than ||, so staleness is ignored for new ads, while a null ad or an
        // empty title always forces a fetch.
        return ad == null ||
                TextUtils.isEmpty(ad.title) ||
                isRefreshStale() && !order.isNewAd
    }

    /**
     * Adds the available listing type whose name equals the ad's active one; if none matches,
     * nothing is added.
     */
    private fun preselectActiveListingType() {
        if (ad.activeListingType != null) {
            for (listingType in itemPackage.listingTypes) {
                if (listingType.isAvailable) {
                    if (ad.activeListingType == listingType.name) {
                        order.addListingTypeToOrder(ad.id, listingType)
                    }
                }
            }
        }
    }

    /**
     * With auto-renew enabled, the choice is also announced on the event bus and the section
     * scrolls down, before totals refresh.
     */
    private fun onListingTypeSelected(adId: String, listingType: PurchasableListingType) {
        order.addListingTypeToOrder(ad.id, listingType)
        if (AppConfig.getInstance().isAutoRenewInPromote) {
            EventBus.getDefault().post(
                ListingTypeChangedEvent2(
                    listingType,
                    adId
                )
            )
            listingTypePresenter?.scrollToBottom()
        }
        onOrderChanged()
    }

    /**
     * Single refresh point after any order change: checkout total and title, then the options
     * menu, then the button.
     */
    private fun onOrderChanged() {
        handleCheckout(order.orderSubTotal, getTitleRes())
        invalidateOptionsMenu()
        handleCheckoutBtnEnabled()
    }

    private fun handleCheckoutBtnEnabled() {
        // Queued on the button's message queue. A same-scale zero subtotal relabels the button
        // Finish, and the button is enabled for orderable items or a payment that is due.
        buttonBar.post {
            if (order.orderSubTotal == AppFormatUtils.zeroWithScale()) {
                setButtonText(R.string.PromoteListingTypeFinish)
            }
            buttonBar.isEnabled = hasOrderableItems() || needsPayment()
        }
    }

    private fun hasAddOnFeatureOrdered(): Boolean {
        // Looks at features ordered for order.adId; a null list counts as no add-on.
        val orderedFeatures = order.getOrderedFeaturesForAd(order.adId)
        orderedFeatures?.forEach { featureID ->
            if (featureID.name == "AD_ADD_ON_1") {
                return true
            }
        }
        return false
    }

    private fun isSingleAdWithoutListingTypes(): Boolean {
        // Listing types shown, no free one available and no listing type chosen on a single-ad
        // order: this blocks both checkout and the orderable state until a type is picked.
        return shouldShowListingTypes() && !isFreeListingTypeAvailable2() && order.isSingleAdOrderAndContainsNoOrderedListingTypes
    }

    private fun getFeatureRenderer(): FeatureRules {
        return featureRendererLazy.value
    }

    private fun isAddOnFeature(it: PurchasableFeature) = it.name == "AD_ADD_ON_1"

    override fun onPackageChanged(changedPackage: PurchasableItemPackage?) {
        // B2C_PACKAGE_1 is added to the order automatically only for category 18320 while listing
        // types are shown.
        val b2c: PurchasableListingType? = changedPackage?.listingTypes?.firstOrNull { it.name == "B2C_PACKAGE_1" }
        if (b2c != null && ad.categoryId == "18320" && shouldShowListingTypes()) {
            order.addListingTypeToOrder(ad.id, b2c)
        }
    }

    override fun onFeaturesReceived(adId: String?, orderedFeatures: List<PurchasableFeature>) {
        if (order == null) {
            order = PurchasableItemOrder()
        }
        // The fee goes first unless the incoming list already has it. Example: [A] with fee F
        // becomes [F, A]; [F, A] stays [F, A].
        val features: MutableList<PurchasableFeature> = orderedFeatures.toMutableList()
        val fee = order.fee
        if (fee != null) {
            if (!orderedFeatures.contains(fee)) {
                features.add(0, fee)
            }
        }
        order.addFeatureListToOrder(ad.id, features)
        onOrderChanged()
    }

    // region Click handlers
    override fun onClick(dialogName: String?, which: Int, callbackObject: Bundle?) {
        // Only errorDialog outside the bump-up flow returns to My Ads; every other dialog name,
        // null included, finishes.
        if (dialogName == "noAvailableFeatures") {
            finish()

        } else if (dialogName == "errorDialog") {
            if (isBumpUpFlow) {
                finish()
            } else {
                returnToMyAds()
            }
        } else {
            finish()
        }
    }
    // endregion

    override fun createAdapter(): OrderAdapter {
        // Created on first call and reused, so later calls ignore changes to order or display
        // settings.
        if (adapter == null) {
            adapter = OrderAdapter(this, order, displayType, actionMode, true, isNewAd)
        }
        return adapter
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The skip menu is inflated only when a fee is due and the order has no fee attached.
        if (needsFeePayment() && order.fee == null) {
            inflater.inflate(R.menu.action_bar_skip, menu)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val skipItem = menu.findItem(R.id.skip)
        // A missing skip item makes shouldShowSkipItem false, so skipItem is never touched while
        // null. For a non-payable ad the item is enabled only while the order is empty.
        if (ad != null && shouldShowSkipItem(skipItem)) {
            skipItem.isVisible = true
            if (!ad.isPayable) {
                skipItem.isEnabled = order.isEmpty
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.skip) {
            onSkipClicked()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun onSkipClicked() {
        // Skip goes to checkout when a fee is due and nothing is priced in the order, and
        // otherwise skips the order.
        if (needsFeePayment() && order.orderSubTotal == AppFormatUtils.zeroWithScale()) {
            proceedToCheckout()
        } else {
            skipOrder()
        }
    }

    override fun getCurrencyCode2(): String {
        return ad.currencyCode
    }

    private fun setupListingTypes() {
        // Ordered features are reset before the section is rebuilt, but listing-type choices are
        // kept.
        order.resetOrderedFeaturesButNotListingTypes()

        if (order.getOrderedListingTypeForAd(ad.id) == null) {
            preselectActiveListingType()
        }
        // The previous section is detached before it is replaced.
        stopListingTypePresenter()

        val orderedListingType = order.getOrderedListingTypeForAd(ad.id)
        val newListingTypePresenter = ListingTypePresenter(this)

        listingTypePresenter = ListingTypeSection(requireView(), newListingTypePresenter)
        listingTypePresenter!!.setListingTypes(
            ad, itemPackage.listingTypes, orderedListingType, true
        ) { adId: String, listingType: PurchasableListingType ->
            onListingTypeSelected(
                adId,
                listingType
            )
        }
        // The earlier sticky event is removed before the new one is posted, so late subscribers
        // see only the current ad and listing type.
        if (AppConfig.getInstance().isAutoRenewInPromote) {
            EventBus.getDefault()
                .removeStickyEvent(
                    ListingTypeChangedEvent::class.java
                )
            EventBus.getDefault()
                .postSticky(
                    ListingTypeChangedEvent(
                        ad,
                        orderedListingType
                    )
                )
        }
        // Clears the new section's list view, as onStart does.
        startListingTypePresenter()
    }

    private fun updateContextualHolder() {
        val contextualHolder = requireView().findViewById<View>(R.id.contextual_holder)
        // The contextual container is shown and filled only when the order has contextual
        // features.
        if (!order.contextualFeatures.isEmpty()) {
            contextualHolder.visibility = View.VISIBLE
            renderContextualFeatures()
        } else {
            contextualHolder.visibility = View.GONE
        }
    }

    private fun renderContextualFeatures() {
        val featureList = requireView().findViewById<PurchasableFeatureListView>(R.id.contextual_holder_features_container)
        val renderer = PurchasableFeatureRenderer(this)

        // Renders every package feature, with this fragment passed for both callbacks and tooltip
        // state.
        renderer.renderAllFeatures(featureList, ad, itemPackage.features, true, this, this, order)
    }

    override fun showPackageList() {
        // The total is synced from the order first, so the checkout bar shows the current
        // subtotal.
        syncOrderSubTotal()
        handleCheckout(total, getTitleRes())
        handleCheckoutBtnEnabled()

        // Listing types replace the adapter layout; otherwise the adapter list shows this ad.
        if (shouldShowListingTypes()) {
            layout.visibility = View.GONE
            setupListingTypes()
            updateContextualHolder()
        } else {
            layout.visibility = View.VISIBLE
            createAdapter().add(ad)
        }
    }

    override fun onBottomBarAnimated(bottomMarginForScrollView: Int) {
        val layoutParams: FrameLayout.LayoutParams =
            layout.getLayoutParams() as FrameLayout.LayoutParams
        // Keeps scroll content clear of the bottom bar, both in the adapter layout and in the
        // listing-type section.
        layoutParams.setMargins(0, 0, 0, bottomMarginForScrollView)
        layout.requestLayout()
        listingTypePresenter?.setBottomMargin(bottomMarginForScrollView)
    }

    override fun onTooltipsShown(adId: String, tooltipsShown: List<PurchasableFeature>?) {
        tooltipsShownByAd.put(adId, tooltipsShown)
    }

    override fun getTooltipsShown(adId: String?): List<PurchasableFeature>? {
        return tooltipsShownByAd.get(adId)
    }

    private fun shouldShowListingTypes(): Boolean {
        val itemPackage = itemPackage
        // Listing types show only when the package has them, the ad has no paid type yet, and the
        // ad is new or edited, a fee is due, or the package allows this page.
        return itemPackage != null
                && itemPackage.hasListingTypes()
                && (isEditOrNewAd
                    || needsFeePayment()
                    || itemPackage.isAvailableToShowQuaveRiaPage)
                && !ad.hasPaidListingType()
    }

    private fun exitOrderFlow() {
        // Does nothing once detached from its activity.
        if (!isAdded) {
            return
        }
        // With a fee due and a zero subtotal it goes to checkout; otherwise it marks the ad cache
        // stale and goes back.
        if (needsFeePayment() && order.orderSubTotal == AppFormatUtils.zeroWithScale()) {
            proceedToCheckout()
        } else {
            AdRepository2.getInstance().markCacheStale()
            requireActivity().onBackPressed()
        }
    }

    private fun hasOrderableItems(): Boolean {
        return !order.isEmpty && !isSingleAdWithoutListingTypes()
    }

    override fun canCheckout(total: BigDecimal): Boolean {
        // Adds the listing-type requirement on top of the base checkout rule.
        return super.canCheckout(total) && !isSingleAdWithoutListingTypes()
    }

    private fun syncOrderSubTotal() {
        // Leaves total unchanged when the order or its subtotal is null.
        order?.orderSubTotal?.let {
            total = it
        }
    }

    private fun loadAdDetails() {
        lastRequestTime = System.currentTimeMillis()
        val adDetailsFetcher: AdFetcher = AdFetcher()
        // Logged-in users fetch full details; others validate the ad by id. Both paths report to
        // adLoadCallback.
        if (LoginManager.getInstance().isLoggedIn) {
            showProgress()
            adDetailsFetcher.fetchAdDetails(ad, adLoadCallback)
        } else {
            showProgress()
            adDetailsFetcher.validateAdFromString(ad.id, adLoadCallback)
        }
    }

    fun getOrderViewModel(): QuaveRiaViewModel {
        return orderViewModelLazy
    }

    /**
     * Both callbacks skip all UI work once the activity is gone and touch views only while added.
     */
    private val adLoadCallback: AdFetcher.AdFetchCallback =
        object : AdFetcher.AdFetchCallback {
            override fun onSuccess2(ad: Ad) {
                // The repository is updated before the activity check, so the fetched ad is stored
                // even if the screen has closed.
                AdRepository2.getInstance().updateAd(ad)
                if (activity != null) {
                    this@PromoteCreateOrderFragment.ad = ad
                    hideProgress()
                    if (isAdded()) {
                        if (isActiveOrPayable()) {
                            refreshAd()
                        } else {
                            showNotPromotableDialog()
                        }
                    }
                    // The sticky post-ad state is posted even when the fragment is no longer
                    // added, as long as an activity exists.
                    if (orderViewModelLazy.fromFalcon) {
                        EventBus.getDefault()
                            .postSticky(
                                PostAdState.create(
                                    ad, 0,
                                    orderViewModelLazy.editing
                                )
                            )
                    }
                }
            }

            override fun onError(error: ApiError) {
                if (activity != null) {
                    hideProgress()
                    if (isAdded()) {
                        handleError(error)
                    }
                }
            }
        }

}
