/*
 * Runs the checkout order summary screen. It draws a Compose page from the order info and item
 * data held in the activity-scoped view model, and it sends the page's UI events to the screen's
 * own view model. It also connects to the Braintree Drop-in client. A payment result can come from
 * the listener set up in onViewCreated or from fetching the most recent payment method; a result
 * with a nonce goes to the view model, and anything else resets the selected method. View-model
 * events are collected while the screen is started and become activity navigation, a new payment
 * launch or a toast.
 */
package com.ebay.app.syi.checkout.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.braintreepayments.api.DropInListener
import com.braintreepayments.api.DropInPaymentMethod
import com.braintreepayments.api.DropInResult
import com.ebay.app.syi.adform.ui.events.ClearEvent
import com.ebay.app.syi.adform.ui.events.ContinueEvent
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.adform.ui.events.UiEvent
import com.ebay.app.syi.checkout.braintree.BraintreeDropInManager
import com.ebay.app.syi.checkout.viewmodel.OrderPaymentViewModel
import com.ebay.app.syi.checkout.viewmodel.OrderSummaryViewModel
import kotlinx.coroutines.launch
import loginbroadcast.AdAuthentication
import app.ad.ui.AdViewData
import app.syi.fielditem.CommonViewData
import app.remoteconfig.RemoteConfigFetcher
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import logging.Logger

class OrderSummaryFragment : Fragment() {

    private val braintreeClient: BraintreeDropInManager by inject()
    private val orderSummaryViewModel: OrderSummaryViewModel by viewModel()
    private val checkoutNavigator: AdAuthentication by inject()
    /**
     * This view model belongs to the hosting activity, so it outlives this fragment; onViewCreated
     * and finishCheckout read orderInfo and dataMap from it.
     */
    private val sharedViewModel: OrderPaymentViewModel by activityViewModels()

    private fun handlePaymentResult(dropInResult: DropInResult) {
        orderSummaryViewModel.onDropInResult(dropInResult, needUpdateNonce = true)
    }

    /**
     * Runs after a Drop-in failure. It clears the selected method, starts a new fetch of the most
     * recent one, and then clears the in-progress flag that the fetch set.
     */
    private fun refreshPaymentMethods() {
        lifecycleScope.launch {
            orderSummaryViewModel.resetPaymentMethod()
            observeDropInResult()
            orderSummaryViewModel.clearOrderInProgress()
        }
    }

    /**
     * The view is a bare ComposeView. onViewCreated casts it and sets its content only when order
     * info is present.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext())

    override fun onResume() {
        super.onResume()
        // Tracked on every resume, not only the first one.
        orderSummaryViewModel.trackCheckoutStarted()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerBackPressHandler()
        setupNavigation()
        val eventFlow = createEventFlow()
        registerDropInListener()
        loadPromoCodeFlag()

        val orderInfo = sharedViewModel.orderInfo
        val dataMap = sharedViewModel.dataMap

        // With no order info, the error is logged, a toast is shown and the activity finishes. No
        // content is set and no payment method is fetched.
        if (orderInfo != null) {
            orderSummaryViewModel.setOrderInfo(orderInfo)
            // When dataMap is missing, the page receives a null item summary.
            val itemSummary = dataMap?.let { createItemSummary(it) }

            (view as ComposeView).setContent {
                OrderSummaryPage(
                    adViewData = itemSummary,
                    checkoutUiState = orderSummaryViewModel.uiState,
                    eventFlow = eventFlow,
                )
            }

            observeDropInResult()

        } else {
            Logger.logError(null, "Order info is null, cannot proceed with order summary")
            Toast.makeText(requireContext(), "Something went wrong", Toast.LENGTH_SHORT).show()
            activity?.finish()
        }
    }

    private fun loadPromoCodeFlag() {
        // Reads the remote override with false as the fallback.
        val isSellerPromoCodeEnabled = RemoteConfigFetcher.getInstance().overrides.getBooleanValue(requireContext(),
            "bSellerPromoCodeEnabled", false)
        orderSummaryViewModel.setPromoCodeEnabled(isSellerPromoCodeEnabled)
    }

    private fun registerDropInListener() {
        braintreeClient.initDropIn(this@OrderSummaryFragment)
        braintreeClient.dropInClient.setListener(object : DropInListener {
            override fun onDropInSuccess(dropInResult: DropInResult) {
                orderSummaryViewModel.onDropInResult(dropInResult, needUpdateNonce = true)
                // A Google Pay result places the order at once. Other methods only record the
                // result and wait for a ContinueEvent from the page.
                if (dropInResult.paymentMethodType == DropInPaymentMethod.GOOGLE_PAY) {
                    orderSummaryViewModel.performOrderCheckout()
                }
            }

            override fun onDropInFailure(error: Exception) {
                orderSummaryViewModel.onPaymentError(error)
                refreshPaymentMethods()
            }
        })
    }

    private fun setupNavigation() {
        // Collection suspends while the fragment is below STARTED, so navigation and toasts only
        // run while the screen is visible.
        lifecycleScope.launchWhenStarted {
            orderSummaryViewModel.events.collect { event ->
                when (event) {
                    is CheckoutEvent.BackEvent ->
                        (requireActivity() as CheckoutFlowActivity).navigateBack(checkoutNavigator.hasAdConsent())

                    CheckoutEvent.SuccessEvent ->
                        (requireActivity() as CheckoutFlowActivity).completeCheckout(isPaymentMade = true)

                    // A retry opens the Drop-in UI again, in the same way as EditAdEvent.
                    CheckoutEvent.RetryEvent -> setupPaymentMethods()

                    CheckoutEvent.DismissEvent -> checkoutNavigator.showAdLogin(requireActivity())

                    is CheckoutEvent.ShowToastEvent ->
                        Toast.makeText(requireContext(), event.message, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun setupPaymentMethods() {
        orderSummaryViewModel.setOrderInProgress()
        val braintreeConfig = RemoteConfigFetcher.getInstance().overrides.getStringList(requireContext(), "csvBraintreeCheckoutSupportedPaymentMethods")
        // Matching needs the exact entries. For example, the list ["paypal"] keeps PayPal and
        // disables Google Pay, and an empty list disables both.
        val disabledPaypal = !braintreeConfig.contains("paypal")
        val disabledGooglePay = !braintreeConfig.contains("googlepay")
        braintreeClient.launchPayment(disabledPaypal, disabledGooglePay, orderSummaryViewModel.calculateTotal())
    }

    private fun observeDropInResult() {
        orderSummaryViewModel.setOrderInProgress()
        // The callback may run after this method returns, so the in-progress flag stays set until
        // handleDropInResult clears it.
        braintreeClient.dropInClient.fetchMostRecentPaymentMethod(requireActivity()) { dropInResult: DropInResult?, error: Exception? ->
            handleDropInResult(dropInResult, error)
        }
    }

    private fun handleDropInResult(dropInResult: DropInResult?, error: Exception?) {
        orderSummaryViewModel.clearOrderInProgress()
        val nonce = dropInResult?.paymentMethodNonce?.string

        // The error is only logged. The choice below depends only on the result and its nonce, so
        // a result that still has a nonce is applied even when an error is present.
        error?.let { Logger.logException(it) }

        // Without a usable nonce the selected payment method is reset.
        if (dropInResult == null || nonce.isNullOrBlank()) {
            onNoPaymentNonce()
        } else {
            handlePaymentResult(dropInResult)
        }
    }

    /**
     * A missing title becomes empty text, while the image URL, category id and post date may stay
     * null.
     */
    private fun createItemSummary(dataMap: HashMap<String, String>): AdViewData =
        AdViewData(commonViewData = CommonViewData(), imageUrl = dataMap["imageUrl"], title = dataMap["title"].orEmpty(), category = orderSummaryViewModel.getCategoryName(dataMap["categoryId"]), postDate = dataMap["postDate"])

    /**
     * The callback is tied to the view lifecycle, so it is removed when the view is destroyed.
     * Back finishes the whole checkout activity instead of popping a screen.
     */
    private fun registerBackPressHandler() =
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = finishCheckout()
        })

    private fun createEventFlow(): EventFlow = EventFlow(viewLifecycleOwner).apply {
        registerObserver { handleFlowEvent(it) }
    }

    private fun handleFlowEvent(event: UiEvent) {
        when (event) {
            ContinueEvent -> orderSummaryViewModel.performOrderCheckout()
            EditAdEvent -> setupPaymentMethods()
            DismissEvent -> orderSummaryViewModel.onDialogDismissed()
            ClearEvent -> finishCheckout()
            RemoveDiscountEvent -> orderSummaryViewModel.onCheckoutCancelled()
            ApplyDiscountEvent -> orderSummaryViewModel.applyPromoCode()
            is PromoCodeChangedEvent -> orderSummaryViewModel.updatePromoCode(event.promoCode)
        }
    }

    private fun finishCheckout() {
        // The order is tracked before finishing, even when orderInfo is null.
        orderSummaryViewModel.trackOrderViewed(sharedViewModel.orderInfo)
        activity?.finish()
    }

    private fun onNoPaymentNonce() {
        orderSummaryViewModel.resetPaymentMethod()
    }
}
