/*
 * Hosts a Compose page where a seller picks bundles and add-ons for an ad, then sends them on to
 * checkout. Page state comes from the fragment's view model as LiveData. UI events come back
 * through an EventFlow into handleEvent. Continue runs submit, which either reposts and activates
 * a free repost, or saves the bundle to the backend and checks out. Back press skips the order
 * instead. Checkout tracks each purchased feature and starts CheckoutFlowActivity with the order
 * and some ad details. The activity-scoped shared view model holds the saved ad data and analytics
 * for the whole flow.
 */
package com.ebay.app.syi.feature.common

import app.ads2.AdStatusCallback
import app.ads2.isDealer
import addon.events.AddOnDataEvent
import addon.events.AddOnDismissEvent
import addon.events.EmptyAddOnEvent
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.ebay.app.syi.adform.ui.events.ClearEvent
import com.ebay.app.syi.adform.ui.events.ContinueEvent
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.adform.ui.events.ResumeEvent
import com.ebay.app.syi.adform.ui.events.UiEvent
import com.ebay.app.syi.adform.ui.items.photo.add.LogoUploadHelper
import com.ebay.app.syi.adform.ui.items.photo.add.PhotoPicker
import com.ebay.app.syi.adform.viewmodel.PhotoPath
import com.ebay.app.syi.checkout.ui.CheckoutFlowActivity
import com.ebay.app.syi.common.repository.FalconPapiRepository
import com.ebay.app.syi.common.ui.ComposePage
import com.ebay.app.syi.common.ui.SellYourItemActivity
import com.ebay.app.syi.common.ui.handleAdCreationClose
import com.ebay.app.syi.common.viewmodel.SellYourItemSharedViewModel
import com.ebay.app.syi.feature.common.model.OrderInfo
import com.ebay.app.syi.feature.common.model.OrderOperation
import com.ebay.app.syi.feature.components.addon.helpdialog.HelpDialog
import com.ebay.app.syi.feature.components.bundle.BundleOptionEvent
import com.google.android.material.snackbar.Snackbar
import loginbroadcast.AdAuthentication
import kotlinx.coroutines.flow.launchIn
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class FeaturePageFragment : Fragment() {

  /**
   * Scoped to the activity, so savedData and analytics are the ones other screens of the same
   * activity use; viewModel below belongs to this fragment alone.
   */
  private val sharedViewModel: SellYourItemSharedViewModel by activityViewModels()
  private val viewModel: FeaturePageViewModel by viewModel()

  private val adService: AdAuthentication by inject()
  private val papiRepository: FalconPapiRepository by inject()
  private val tracker: AdStatusCallback by inject()

  /**
   * Assigned in onCreate; an AddOnDismissEvent arriving before then would throw
   * UninitializedPropertyAccessException.
   */
  private lateinit var pickSingleMedia: ActivityResultLauncher<PickVisualMediaRequest>

  private fun observeEvents(events: EventFlow) {
    events.registerObserver { handleEvent(it) }
  }

  private fun handleEvent(event: UiEvent) {
    when (event) {
      is BundleOptionEvent -> viewModel.applyBundleOption(event.option)
      is EmptyAddOnEvent -> viewModel.updateCheckoutButton()
      is AddOnDataEvent -> {
        viewModel.trackTitleClick(event.addOnViewData.title)
        // An add-on with addOnHelp set here makes the Compose content show HelpDialog, and
        // dismissing the dialog resets the value to null.
        viewModel.selectedBundleState.value = event.addOnViewData
      }
      is ContinueEvent -> {
        viewModel.trackCheckoutClick()
        submit()
      }
      is ClearEvent -> {
        // Drafts just close. Other categories reopen the edit screen with the saved ad, or close
        // if there is none. Only motors categories go to handleAdCreationClose.
        if (sharedViewModel.savedData?.isDraft == true) {
          activity?.finish()
          return
        }
        if (!sharedViewModel.isMotorsCategory()) {
          val ad = sharedViewModel.savedData?.adDetails ?: run {
            activity?.finish()
            return
          }
          SellYourItemActivity.launchEdit(activity, ad)
          activity?.finish()
          return
        }
        handleAdCreationClose(this)
      }
      is ResumeEvent -> {
        val data = sharedViewModel.savedData
        if (data?.isDraft == true) {
          activity?.finish()
          return
        }
        // The order is built with no features; checkout opens only while the fragment is attached
        // and an order exists, but the activity finishes either way.
        val info = sharedViewModel.buildOrderInfo(emptyList())
        if (context != null && info != null) {
          openCheckout(requireContext(), info)
        }
        activity?.finish()
      }
      is AddOnDismissEvent -> {
        // The image-only picker result arrives in onImageSelected.
        pickSingleMedia.launch(
          PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
        )
      }
    }
  }

  private fun showSnackbar(message: String) {
    val currentActivity = activity ?: return
    val rootView = currentActivity.window.decorView
    Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT).show()
  }

  private fun uploadLogo(photoPath: PhotoPath) {
    LogoUploadHelper.publishPhoto(viewModel.currentRoot, photoPath)
  }

  private fun submit() {
    val adId = sharedViewModel.savedData?.adDetails?.id
    val userId = sharedViewModel.savedData?.adDetails?.userId
    val isRepost = sharedViewModel.savedData?.isRepost == true
    // A null total counts as 0.0, so it is treated as free; the 0.0001 threshold absorbs rounding,
    // e.g. 0.00005 counts as free but 0.01 does not.
    val isFree = (viewModel.calculateTotalPrice() ?: 0.0) < 0.0001

    // A free repost activates the ad before checking out
    if (isRepost && userId != null && adId != null && isFree) {
      viewModel.repostTheAd(adId, userId) { activateAndCheckout(adId) }
      return
    }

    val categoryId = sharedViewModel.getCategoryId()
    // Without a selected bundle no callback is passed, so checkout must be called directly below.
    val checkoutAction = if (viewModel.hasSelectedBundle()) ::checkout else null
    adId?.let { viewModel.saveBundleToBackend(categoryId, it, checkoutAction) }

    // With no ad id nothing is saved and checkout runs at once. With an ad id but no bundle, the
    // save runs and checkout runs here too. With both, checkout is left to saveBundleToBackend's
    // callback.
    if (adId == null || checkoutAction == null) {
      checkout()
    }
  }

  private fun activateAndCheckout(adId: String) {
    // The ad is marked ACTIVE before the checkout order is built.
    tracker.updateStatus(adId, "ACTIVE")
    checkout()
  }

  private fun checkout() {
    val order = viewModel.buildOrderInfo(sharedViewModel)
    if (order != null) {
      applyOrder(order)
    }

    val price = viewModel.calculateTotalPrice()
    val priceValue = price?.toDouble()
    // The checkout button is refreshed only for a positive total with saved ad details; a null or
    // zero total changes nothing here.
    if (price == null || priceValue == null || priceValue <= 0.0) {
      // no action
    } else {
      sharedViewModel.savedData?.adDetails ?: return
      viewModel.updateCheckoutButton()
    }
  }

  private fun collectRepositoryFlow() {
    // Collected in lifecycleScope, so the draft deletion is cancelled if the fragment's lifecycle
    // is destroyed first.
    papiRepository
      .deleteDraftAd()
      .launchIn(lifecycleScope)
  }

  private fun skipOrder() {
    collectRepositoryFlow()
    sharedViewModel.analytics.trackEvent("OrderOption", "OrderOption", "Skip")
    // The normal order is reused with its operation switched to Skip; if no order can be built,
    // the activity just finishes.
    val skippedOrder = viewModel.buildOrderInfo(sharedViewModel)?.copy(operation = OrderOperation.Skip)
    if (skippedOrder == null) {
      requireActivity().finish()
      return
    }
    applyOrder(skippedOrder)
  }

  private fun applyOrder(orderInfo: OrderInfo) {
    // Each feature is tracked as a bundle or an add-on, with its amount as a string.
    orderInfo.purchasableFeatures.forEach { feature ->
      if (feature.isBundle) {
        viewModel.trackBundleSelection(feature.name, feature.amount.toString())
      } else {
        viewModel.trackAddOnSelection(feature.name, feature.amount.toString())
      }
    }

    // Tracking has already run, but checkout is not opened if the fragment is detached.
    val context = context
    if (context != null) {
      openCheckout(context, orderInfo)
    }
  }

  private fun openCheckout(context: Context, order: OrderInfo) {
    // Missing ad fields become empty strings; the image URL is the first link of the first
    // picture.
    val data = HashMap<String, String>()
    val adDetails = sharedViewModel.savedData?.adDetails
    if (adDetails != null) {
      data["title"] = adDetails.title.orEmpty()
      data["categoryId"] = adDetails.category?.id.orEmpty()
      data["imageUrl"] = adDetails.pictures?.firstOrNull()?.links?.firstOrNull()?.href.orEmpty()
    }

    // Skipping clears the selected features before checkout starts.
    if (order.operation == OrderOperation.Skip) {
      viewModel.clearSelectedFeatures()
    }

    CheckoutFlowActivity.start(context, order, data)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    pickSingleMedia = PhotoPicker.registerUriLauncher(this, ::onImageSelected)
    // The view model learns whether this is a repost before any view exists.
    viewModel.setRepostForFree(sharedViewModel.savedData?.isRepost == true)
  }

  private fun onImageSelected(uri: Uri?) {
    if (uri == null) return
    viewModel.logoUploadHelper.selectPhoto(uri)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View = ComposeView(requireContext())

  override fun onResume() {
    // Runs on every resume, so returning to the page logs another page view.
    sharedViewModel.analytics.trackPageView("OrderOptions", sharedViewModel.getCategoryId())
    super.onResume()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Tied to the view lifecycle; the same instance is given to ComposePage and to observeEvents
    // so page events reach handleEvent.
    val events = EventFlow(viewLifecycleOwner)
    (view as ComposeView).setContent {
        val pageState by viewModel.root.observeAsState()
        val isLoading by viewModel.loading.observeAsState()
        val checkoutLabel by viewModel.buttonText.observeAsState()
        val selectedAddOn by viewModel.selectedBundleState.observeAsState()

      Box {
        val title = if (sharedViewModel.isMotorsCategory()) {
          "Ad creation"
        } else {
          "Bundles & Add ons"
        }
          ComposePage(
          title = title,
          data = pageState,
          showProgress = isLoading,
          eventFlow = events,
          mainButtonText = checkoutLabel ?: viewModel.checkoutLabel,
          progress = 1f,
        )

        // The dialog appears only for a selected add-on that has help content.
        selectedAddOn?.takeIf { it.addOnHelp != null }?.let { addOn ->
          HelpDialog(viewData = addOn.addOnHelp, hideHelpDialog = {
            viewModel.selectedBundleState.value = null
          })
        }
      }
    }

    viewModel.startBundlesTimer()

    sharedViewModel.savedData?.adDetails?.let { adDetails ->
      if (adDetails.attributes?.filterNotNull().isDealer) {
        viewModel.clearSelectedFeatures()
      }
    }

    viewModel.getListing(sharedViewModel)

    // A null error becomes an empty string, which onErrorMessage ignores.
    viewModel.error.observe(viewLifecycleOwner) { onErrorMessage(it.orEmpty()) }

    observeEvents(events)

    // Bound to the view lifecycle and always enabled, so back press skips the order instead of
    // plain navigation.
    requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
      override fun handleOnBackPressed() {
        skipOrder()
      }
    })

    val uploadState = viewModel.logoUploadHelper.uploadState
    // Each upload-state value is published under the view model's currentRoot.
    uploadState.observe(viewLifecycleOwner) { photoPath ->
      uploadLogo(photoPath)
    }
  }

  private fun onErrorMessage(message: String) {
    if (message.isNotEmpty()) {
      showSnackbar(message)
      // The error is cleared after it is shown so the same message does not appear again.
      viewModel.clearError()
    }
  }
}
