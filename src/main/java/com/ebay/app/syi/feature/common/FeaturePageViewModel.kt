/*
 * Loads the feature-selection form for a saved listing, exposes it through LiveData, and keeps
 * bundle inclusion and the checkout button text in step with what is selected. getListing collects
 * the repository flow and converts each response to view data. It updates the button, posts the
 * new root, labels add-ons on the first bundle, then applies that bundle's selected option, which
 * marks included add-ons and recomputes the price. The loading and error LiveData are shared by
 * getListing, repostTheAd, saveBundleToBackend and the logo helper. repostForFree only changes the
 * button once updateCheckoutButton runs again.
 */
package com.ebay.app.syi.feature.common

import app.viewdata.addon.AddOnViewData
import app.viewdata.addon.findGateKeeper
import app.viewdata.addon.isPurchasable
import app.viewdata.addon.toPurchasableFeature
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import bundle.option.isNotPurchased
import com.ebay.app.syi.adform.ui.items.photo.add.LogoUploadHelper
import com.ebay.app.syi.adform.viewmodel.FalconViewDataProvider
import com.ebay.app.syi.adform.viewmodel.collectMatching
import com.ebay.app.syi.adform.viewmodel.findFirstOfType
import com.ebay.app.syi.adform.viewmodel.flattenFields
import com.ebay.app.syi.common.repository.FalconCapiRepository
import com.ebay.app.syi.common.repository.FalconPapiRepository
import com.ebay.app.syi.common.viewmodel.SellYourItemSharedViewModel
import com.ebay.app.syi.feature.common.model.OrderInfo
import com.ebay.app.syi.feature.common.model.PurchasableFeatureSyi
import com.ebay.app.syi.feature.components.bundle.BundleViewData
import com.ebay.app.syi.feature.components.bundle.toPurchasableFeature
import com.ebay.app.syi.feature.components.bundle.option.BundleOptionViewData
import com.velderex.analytics.AnalyticsBuilder
import app.syi.fielditem.FormField
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import logging.Logger
import postad.PostAdRequestBody
import app.ads.tracking.FeatureAdTracker
import app.syi.ui.TimerTracker
import app.syi.ui.formatCurrency
import app.syi.ui.removeSpaces
import adform.viewdata.GroupViewData
import java.io.IOException

class FeaturePageViewModel(
    private val falconPapiRepository: FalconPapiRepository,
    private val falconCapiRepository: FalconCapiRepository
) : ViewModel() {
    /**
     * Form tree for the page; written only through postValue in getListing, so its value lags
     * until the main thread dispatches.
     */
    private val _root: MutableLiveData<FormField?> = MutableLiveData()
    val root: LiveData<FormField?> = _root

    val currentRoot: FormField?
        get() = root.value

    private var bundleId: String? = null
    /**
     * Chooses the "Repost for Free" label when calculateTotalPrice returns null; it has no effect
     * until updateCheckoutButton is called.
     */
    private var repostForFree: Boolean = false

    val tracker = FeatureAdTracker()

    val checkoutLabel = "Checkout"
    private val _buttonText = MutableLiveData(checkoutLabel)
    val buttonText: LiveData<String> = _buttonText

    private val _loading = MutableLiveData<Boolean?>()
    val loading: LiveData<Boolean?> = _loading

    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error

    val selectedBundleState = MutableLiveData<AddOnViewData?>(null)
    /**
     * Shares _error, so logo upload failures appear on the same error LiveData as this class's own
     * failures.
     */
    val logoUploadHelper = LogoUploadHelper(
        falconCapiRepository = falconCapiRepository,
        _mainErrorMessage = _error,
        viewModelScope = viewModelScope
    )

    fun clearError() {
        // Clears with an empty string, not null, so observers must treat "" as no error.
        _error.value = ""
    }

    fun hasSelectedBundle(): Boolean {
        // Returns false when the root is not a GroupViewData or the first bundle has no selected
        // option or included list. Otherwise it is true only when some add-on whose id is in that
        // list has non-empty nestedFields.
        return (currentRoot as? GroupViewData)?.run {
            // Check if a bundle is selected among all bundles
            val bundleFound = findFirstOfType<BundleViewData>(this) { true } ?: return@run false

            val selectedBundle = bundleFound.selectedOption ?: return@run false
            val includedIds = selectedBundle.includedAddOns ?: return@run false

            val selectedBundleFound = findFirstOfType<AddOnViewData>(this) { addon ->
                includedIds.contains(addon.viewData.id) &&
                        !addon.nestedFields.isNullOrEmpty()
            }
            return@run selectedBundleFound != null
        } ?: false
    }

    fun getListing(sharedViewModel: SellYourItemSharedViewModel) {
        val listingDetails = sharedViewModel.savedData
        val adId = listingDetails?.adDetails?.id

        val hasFeaturedAd = sharedViewModel.hasFeaturedAd()
        val isPromoted = sharedViewModel.isPromoted()
        val addOnIds = listingDetails?.selectedAddOns ?: emptyList()

        // catch sits after onEach, so exceptions thrown while processing a response are reported
        // as errors too, not only fetch failures.
        falconPapiRepository.getFeatureFlow(
            adId = adId,
            selectAddOns = addOnIds,
            isEditing = hasFeaturedAd,
            isRepost = isPromoted,
            usingLocal = false
        ).onEach { falconFeatureResponse ->
            val fromResponse = FalconViewDataProvider.toViewData(falconFeatureResponse)
            // The response is passed explicitly because postValue has not yet updated root, so
            // currentRoot would still be the previous tree here.
            updateCheckoutButton(fromResponse)

            _root.postValue(fromResponse)

            // Without a bundle, the page keeps the root and button already set, and no add-on is
            // marked as included.
            val bundleViewData =
                findFirstOfType<BundleViewData>(fromResponse, { true }) ?: return@onEach

            val includedAddOns = mutableListOf<AddOnViewData>()
            // The predicate accepts every add-on, so each AddOnViewData in the tree goes through
            // addIncludedLabel, not only the ones the bundle includes.
            collectMatching<AddOnViewData>(fromResponse, { true }, includedAddOns)
            for (addOn in includedAddOns) {
                bundleViewData.addIncludedLabel(addOn)
            }

            // set bundleId
            val bundleOptionViewData = bundleViewData.selectedOption ?: return@onEach
            // fromResponse is passed explicitly for the same reason as the button update, so
            // marking and pricing use the new tree.
            applyBundleOption(bundleOptionViewData, fromResponse)
        }
            .catch { throwable ->
                val errorMessage = if (throwable is IOException) {
                    "Network error"
                } else {
                    "Service error"
                }
                Logger.d(throwable)
                _error.postValue(errorMessage)
            }
            .onStart {
                _loading.postValue(true)
            }
            .onCompletion {
                _loading.postValue(false)
            }
            .launchIn(viewModelScope)
    }

    fun buildOrderInfo(sharedViewModel: SellYourItemSharedViewModel): OrderInfo? {
        val listingDetails = sharedViewModel.savedData
        // No order is built without saved ad details; a null root instead yields an empty feature
        // list passed on to the shared view model.
        if (listingDetails == null || listingDetails.adDetails == null) {
            return null
        }

        val allFields = currentRoot?.let { root ->
            flattenFields(root) { false }
        } ?: emptyList()

        val allAddOns = mutableListOf<AddOnViewData>()
        currentRoot?.let { root -> collectMatching<AddOnViewData>(root, { true }, allAddOns) }

        val selectedFeatureList = mutableListOf<PurchasableFeatureSyi>()
        allFields.forEach { field ->
            val purchasableFeature = when (field) {
                is BundleViewData -> field.toPurchasableFeature(allAddOns)
                is AddOnViewData -> field.toPurchasableFeature()
                else -> null
            }
            if (purchasableFeature != null) {
                selectedFeatureList.add(purchasableFeature)
            }
        }

        return sharedViewModel.buildOrderInfo(selectedFeatureList)
    }

    /**
     * Sums the price of a not-yet-purchased selected bundle option and each purchasable add-on's
     * gatekeeper price. For example, an option at 5.0 plus an add-on gatekeeper at 2.5 gives 7.5.
     * A null root, or a sum that is not above zero, returns null.
     */
    fun calculateTotalPrice(currentRoot: FormField? = this.currentRoot): Double? {
        var totalPrice: Double? = null
        if (currentRoot == null) return totalPrice

        val validFields = flattenFields(currentRoot) { false }

        val prices = mutableListOf<Double>()
        for (field in validFields) {
            when (field) {
                is BundleViewData -> {
                    // A side effect: bundleId is set from any selected option, even one that is
                    // already purchased and adds no price.
                    field.selectedOption?.let { bundleId = it.title }

                    val bundleOptionViewData =
                        field.selectedOption?.takeIf { it.isNotPurchased }
                    val price = bundleOptionViewData?.price
                    if (price != null) {
                        prices.add(price)
                    }
                }

                is AddOnViewData -> {
                    if (field.isPurchasable()) {
                        val gatekeeper = field.findGateKeeper()
                        val price = gatekeeper?.price
                        if (price != null) {
                            prices.add(price)
                        }
                    }
                }
            }

        }

        val sum = prices.sum()
        // A sum of zero yields null, so the button falls back to the repost label or plain
        // "Checkout" rather than showing a zero amount.
        if (sum > 0) {
            totalPrice = sum
        }

        return totalPrice
    }

    fun repostTheAd(
        adId: String,
        sellerId: String,
        callBack: () -> Unit
    ) {
        // onStart and onCompletion toggle loading around the request. callBack runs once per
        // emitted value. Any failure, including one thrown by callBack, posts the fixed repost
        // message.
        falconCapiRepository.repostAd(adId, sellerId)
            .onStart {
                _loading.postValue(true)
            }
            .onCompletion {
                _loading.postValue(false)
            }
            .onEach {
                Logger.instance.log("Repost ad success")
                callBack()
            }
            .catch { throwable ->
                Logger.e(throwable, "Repost ad failed")
                _error.postValue(
                    "We've experienced a service error. Please try reposting again later."
                )
            }
            .launchIn(viewModelScope)
    }

    fun saveBundleToBackend(
        categoryId: String,
        adId: String,
        callBack: (() -> Unit)?
    ) {
        // Returns silently when the root is not a GroupViewData, so no request is made and
        // callBack never runs.
        val groupViewData = currentRoot as? GroupViewData ?: return

        // Get selected add-ons
        val allLeafFields = flattenFields(groupViewData, null)
        // Keeps visible fields, dropping bundles whose selected option is purchased or missing and
        // add-ons that are not purchasable. Other field types pass, and fields that toBundleField
        // maps to null are discarded.
        val fieldItems = allLeafFields.asSequence()
            .filter { it.viewData.isVisible }
            .filter { field ->
                when (field) {
                    is BundleViewData -> field.selectedOption?.isNotPurchased == true
                    is AddOnViewData -> field.isPurchasable()
                    else -> true
                }
            }
            .mapNotNull { field ->
                FalconPapiRepository.toBundleField(field, null)
            }.toList()

        // Nothing is sent when no field survives the filters, and callBack is not invoked in that
        // case.
        if (fieldItems.isNotEmpty()) {
            val postAdRequestBody = PostAdRequestBody(fieldItems)
            falconPapiRepository.saveBundle(categoryId, adId, postAdRequestBody)
                .onStart { if (callBack != null) _loading.postValue(true) }
                .onCompletion { if (callBack != null) _loading.postValue(false) }
                .onEach { if (callBack != null) callBack.invoke() }
                .catch {
                    if (callBack != null) {
                        val errorMessage =
                            "We've experienced a service error. Please try posting again later."
                        _error.postValue(errorMessage)
                    }
                }
                .launchIn(viewModelScope)
        }
    }


    fun clearSelectedFeatures() {
        // Every add-on of the page is unselected.
        currentRoot?.let { root -> flattenFields(root) { false } }
            ?.filterIsInstance<AddOnViewData>()
            ?.forEach { it.setAdded(false) }
    }

    fun setRepostForFree(value: Boolean) {
        repostForFree = value
    }

    fun startBundlesTimer() {
        TimerTracker.startTimer("BundlesTimer")
    }

    // Send the SYI timer to analytics
    fun reportSyiTimer() {
        val elapsedTimeInMillis = TimerTracker.stopTimer("SyiTimer")
        // Analytics are sent only when stopTimer returns a value; a null result sends nothing.
        if (elapsedTimeInMillis != null) {
            AnalyticsBuilder()
                .setPageName("OrderOption")
                .setEventAction("SyiTimer")
                .setLabel("$elapsedTimeInMillis")
                .setCategoryName("OrderOption")
                .send()
        }
    }

    fun trackAddOnSelection(addOnType: String, label: String) {
        // Spaces are removed from the type, so "Bump Up" gives action "AddFtrBumpUp"; types
        // starting with "Bump" go to category "OrderOptionsEdit".
        AnalyticsBuilder()
            .setEventAction("AddFtr" + addOnType.removeSpaces())
            .setLabel(label)
            .setCategoryName(if (addOnType.startsWith("Bump")) "OrderOptionsEdit" else "OrderOption")
            .send()
    }

    fun trackBundleSelection(bundleName: String, price: String) {
        // The bundle name is concatenated as given, so any spaces stay in the action, unlike the
        // add-on and title events.
        AnalyticsBuilder()
            .setEventAction("Select$bundleName")
            .setLabel(price)
            .send()
    }

    fun trackCheckoutClick() {
        AnalyticsBuilder()
            .setEventAction("ClickCheckout")
            .send()
    }

    fun trackTitleClick(title: String) {
        // For example, "Bump Up" gives "ClickBumpUpTT" in category "OrderOptionsEdit"; other
        // titles use "OrderOption".
        AnalyticsBuilder()
            .setEventAction("Click" + title.removeSpaces() + "TT")
            .setCategoryName(if (title.startsWith("Bump")) "OrderOptionsEdit" else "OrderOption")
            .send()
    }

    fun applyBundleOption(
        bundleOptionViewData: BundleOptionViewData,
        currentRoot: FormField? = this.currentRoot,
    ) {
        // bundleId is recorded even when there is no root to mark.
        bundleId = bundleOptionViewData.title
        // select all included
        if (currentRoot == null) {
            return
        }
        val allAddOns = mutableListOf<AddOnViewData>()
        collectMatching<AddOnViewData>(currentRoot, { true }, allAddOns)
        // Add-ons not in the option's list are cleared with null, so switching options removes
        // marks left by the previous option.
        allAddOns.forEach { addOn ->
            if (bundleOptionViewData.includedAddOns.contains(addOn.viewData.id)) {
                addOn.setIncludedByBundle(bundleOptionViewData)
            } else {
                addOn.setIncludedByBundle(null)
            }
        }

        // Prices are computed from the passed root, the same root on which included add-ons above
        // are marked.
        updateCheckoutButton(currentRoot)
    }

    fun updateCheckoutButton(currentRoot: FormField? = this.currentRoot) {
        // A total of 7.5 gives "Checkout " followed by the formatted amount. With no total, the
        // label is "Repost for Free" when repostForFree is set, else "Checkout".
        val totalPrice = calculateTotalPrice(currentRoot)
        val updateCheckoutButtonStr: String =
            if (totalPrice != null) "$checkoutLabel ${totalPrice.formatCurrency()}" else
                if (repostForFree) "Repost for Free" else
                    checkoutLabel
        Logger.instance.log("updateCheckoutButtonStr: $updateCheckoutButtonStr")
        // postValue lets this run from the flow collectors as well as from the main thread.
        _buttonText.postValue(updateCheckoutButtonStr)
    }
}
