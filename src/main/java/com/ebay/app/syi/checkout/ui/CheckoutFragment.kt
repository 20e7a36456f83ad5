/*
 * Hosts the checkout screen as Compose content and drives a Braintree Drop-in payment through it.
 * When the view is created, the fragment converts the shared form items into the checkout view
 * model's saved item list, shows the screen and starts handling its events. It then looks up the
 * most recently stored payment method. A usable nonce goes to fetchClientToken; otherwise the
 * payment state is reset. Screen events either post the payment and navigate, navigate directly,
 * proceed, or launch a new drop-in. A failed drop-in falls back to the stored-method lookup again.
 */
package com.ebay.app.syi.checkout.ui

import appconfig.AppConfigHolder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import checkout.CheckoutViewModel
import checkout.ErrorMessage
import checkout.SyiItemList
import com.braintreepayments.api.DropInListener
import com.braintreepayments.api.DropInResult
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.adform.ui.events.PayEvent
import com.ebay.app.syi.adform.ui.events.ProceedEvent
import com.ebay.app.syi.adform.ui.events.SyiEvent
import com.ebay.app.syi.checkout.braintree.BraintreeDropInWrapper
import com.ebay.app.syi.common.repository.FalconPapiRepository
import com.ebay.app.syi.common.ui.ScreenNavigator
import com.ebay.app.syi.common.viewmodel.SellYourItemSharedViewModel
import formitems.convertToSyiItems
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import logging.Logger2
import navigation.CheckoutNavigator
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.IOException

class CheckoutFragment : Fragment() {

    /**
     * The shared view model is activity-scoped, so the form items, selected post and UI state
     * carry over from earlier screens; the checkout view model is scoped to this fragment.
     */
    private val sharedViewModel by activityViewModels<SellYourItemSharedViewModel>()
    private val braintreeWrapper by inject<BraintreeDropInWrapper>()
    private val papiRepository by inject<FalconPapiRepository>()
    private val checkoutViewModel by viewModel<CheckoutViewModel>()
    private val navigator by inject<CheckoutNavigator>()

    /**
     * paymentState.value stays true while the asynchronous lookup runs, and onPreviousResult sets
     * it back to false.
     */
    private fun fetchPreviousPaymentResult() {
        checkoutViewModel.paymentState.value = true
        braintreeWrapper.dropInClient.fetchMostRecentPaymentMethod(requireActivity()) { result, error ->
            onPreviousResult(result, error)
        }
    }

    private fun onPreviousResult(result: DropInResult?, error: Exception?) {
        checkoutViewModel.paymentState.value = false

        val nonce = result?.paymentMethodNonce?.string

        Logger2.d("retrieved previous drop-in result: $nonce")
        error?.let { Logger2.e(it) }

        // A missing or blank nonce, including when the lookup returned an error, resets the
        // checkout; a stored result passes true to fetchClientToken, while a fresh drop-in success
        // passes false.
        if (nonce.isNullOrBlank()) {
            resetCheckout()
        } else {
            submitNonce(result)
        }
    }

    private fun handleEvent(adId: String, event: SyiEvent) {
        when (event) {
            // Each emission from postPayment navigates to the sell notification; collecting in the
            // fragment's lifecycleScope cancels the request when the fragment is destroyed.
            PayEvent -> papiRepository.postPayment(sharedViewModel.formItems, checkoutViewModel.paymentDetails, adId)
                .onEach {
                    navigator.navigateToSellNotification(requireActivity())
                }
                .catch { e ->
                    val errorMessage = when (e) {
                        is IOException -> ErrorMessage("No Internet connection", "Please check your settings and network availability before connecting again.")
                        else -> ErrorMessage("Error", "This transaction could not be completed. Please try again.")
                    }
                    // An IOException shows a connectivity message and any other failure a generic
                    // one, exposed to the screen through paymentState.error.
                    checkoutViewModel.paymentState.error = errorMessage
                }
                .launchIn(this@CheckoutFragment.lifecycleScope)
            NavigateEvent -> navigator.navigateToSellNotification(requireActivity())
            ProceedEvent -> ScreenNavigator.navigateToCheckout(this)
            // A retry launches a new drop-in rather than reusing the stored payment method.
            RetryEvent -> startNewPayment()
        }
    }

    private fun resetCheckout() {
        checkoutViewModel.resetPaymentState()
    }

    private fun submitNonce(dropInResult: DropInResult?) {
        checkoutViewModel.fetchClientToken(dropInResult, true)
    }

    private fun startNewPayment() {
        checkoutViewModel.paymentState.value = true

        // The listener is replaced before launchDropIn, so the result of this launch reaches these
        // callbacks.
        braintreeWrapper.dropInClient.setListener(object : DropInListener {
            override fun onDropInSuccess(dropInResult: DropInResult) {
                checkoutViewModel.fetchClientToken(dropInResult, false)
            }

            // On failure, fall back to the most recently stored payment method
            override fun onDropInFailure(error: Exception) {
                // The value is cleared before reset and the lookup, and fetchPreviousPaymentResult
                // then sets it true again while it runs.
                checkoutViewModel.paymentState.value = false
                checkoutViewModel.resetPaymentState()
                fetchPreviousPaymentResult()
            }
        })
        val config = AppConfigHolder.config.remoteConfig
        // PayPal is disabled unless the remote config lists it as a supported payment method
        val disablePaypal = !config.stringArray(
                requireContext(),
                "csvBraintreeCheckoutSupportedPaymentMethods"
        ).contains("paypal")
        braintreeWrapper.launchDropIn(disablePaypal)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The events flow is tied to the view lifecycle owner rather than the fragment.
        val events = EventFlow<SyiEvent>(viewLifecycleOwner)
        // startDropIn runs on every view creation, before any RetryEvent can call launchDropIn.
        braintreeWrapper.startDropIn(this)

        // Each form item can expand into several items, and flatMap joins them into one list.
        val syiItemList = sharedViewModel.formItems.flatMap { it.convertToSyiItems() }
        checkoutViewModel.savedSyiItemList = SyiItemList(syiItemList)
        (view as ComposeView).setContent {
            CheckoutScreen(sharedViewModel.siUiState, checkoutViewModel.paymentState, events)
        }

        val syiSavedData = sharedViewModel.selectedPost
        val adId = syiSavedData?.ad?.id ?: ""

        events.consume { event ->
            handleEvent(adId, event)
        }

        // The lookup runs last, once the screen content and event handling are in place.
        fetchPreviousPaymentResult()
    }

}
