/*
 * Drives the payment part of an order review screen, including what the bottom button does.
 * refreshBottomButton sets the button to place the order when the view has a selected payment
 * method, or to start Braintree Drop-in when it has none. onBottomButtonClicked acts on that
 * choice. Drop-in results reach onPaymentResult, either from the listener set in startDropIn or
 * from requestPayment. onPaymentResult writes the nonce and device data into the order, maps the
 * result to a PaymentMethod, refreshes the payment UI and reloads the order. Order status events
 * count only when their uuid matches the current order.
 */
package com.ebay.app.quaveRia.fragments

import app.payment.PaymentMethodMapper
import logging.Logger
import com.braintreepayments.api.DropInListener
import com.braintreepayments.api.DropInResult
import com.ebay.app.R
import com.ebay.app.common.utils.AppInstance2
import com.ebay.app.common.utils.ResourceRetriever
import com.ebay.app.quaveRia.models.PaymentMethod
import com.ebay.app.quaveRia.models.PurchasableItemOrder
import com.ebay.app.syi.R as SyiR
import com.ebay.app.syi.checkout.braintree.BraintreeDropInManager
import app.config2.BraintreeConfig
import io.reactivex.disposables.CompositeDisposable
import app.config4.AppConfig
import purchase.OrderStatus
import java.math.BigDecimal

@Suppress("TooManyFunctions")
internal open class PromoteReviewOrderFragmentPresenter @JvmOverloads constructor(
    private val view: PromoteReviewOrderFragment,
    private val braintreeDropInWrapper: BraintreeDropInManager,
    private val appConfig: AppConfig = AppConfig.getInstance(),
    private val resourceRetriever: ResourceRetriever = AppInstance2.getInstance(),
    private val braintreePaymentMethodTranslator: PaymentMethodMapper = PaymentMethodMapper(),

) {

    enum class BottomButtonBarAction {
        ADD_NEW_CREDIT_CARD,
        PLACE_ORDER,
    }

    /**
     * Stays null until refreshBottomButton first runs, and onBottomButtonClicked ignores clicks
     * while it is null.
     */
    private var currentAction: BottomButtonBarAction? = null
    private val disposables = CompositeDisposable()

    /**
     * Reads the state of the view's legal checkbox, not any stored payment method.
     */
    private val hasPaymentMethod: Boolean
        get() = view.isLegalChecked

    fun onBottomButtonClicked() {

        when (currentAction) {
            BottomButtonBarAction.PLACE_ORDER -> {
                // The legal error appears only when the view requires legal consent and the
                // checkbox is unchecked; if consent is not required, checkout goes ahead.
                if (isDropInAvailable && !hasPaymentMethod) {
                    view.scrollToLegalCheckbox()
                    view.showLegalError()
                } else {
                    view.hideLegalError()
                    view.checkout()
                }
            }

            BottomButtonBarAction.ADD_NEW_CREDIT_CARD -> startDropIn()

            null -> Unit
        }
    }

    /**
     * Clears the view's payment method before refreshBottomButton runs. The order's nonce and
     * device data are reset to empty strings, not null.
     */
    fun onOrderCleared(order: PurchasableItemOrder?) {
        view.setPaymentMethod(null)
        if (order != null) {
            order.paymentMethod = null
            order.braintreePaymentNonce = ""
            order.deviceData = ""
        }
        refreshBottomButton()
        onPaymentCleared()
    }

    fun updateTotal(total: BigDecimal?, orderReadyForCheckout: Boolean) {
        if (orderReadyForCheckout) {
            view.showPriceLabel(total, placeOrderLabelRes)
        }
    }

    private val isDropInAvailable: Boolean
        get() = view.isLegalConsentRequired

    /**
     * A result wins over an error; if both are null, nothing happens.
     */
    private fun onDropInResult(dropInResult: DropInResult?, error: Exception?) {
        if (dropInResult != null) {
            Logger.log(
                javaClass.name,
                "retrieved previous drop-in result",
            )
            onPaymentResult(dropInResult, view.purchasableItemOrder)
        } else if (error != null) {
            onPaymentCleared()
        }
    }

    fun requestPayment() {
        braintreeDropInWrapper.dropInClient.fetchMostRecentPaymentMethod(view.requireActivity()) { dropInResult: DropInResult?, error: Exception? ->
            onDropInResult(
                dropInResult,
                error,
            )
        }
    }

    fun retryDropIn() {
        startDropIn()
    }

    /**
     * The isAdded guard matters because requestPayment calls requireActivity, which throws when
     * the fragment is not attached.
     */
    fun onDropInError() {
        if (view.isAdded) {
            view.showPaymentMethodsLoading()
            view.hideBottomBar()
            requestPayment()
        }
    }

    private fun onPaymentCleared() {
        if (view.isAdded) {
            updatePaymentMethodUi(null)
            view.reloadOrder()
            view.showBottomBar()
        }
    }

    /**
     * A null result leaves the order's nonce and device data unchanged but still runs
     * applyDropInResult, so the mapper receives null.
     */
    fun onPaymentResult(paymentResult: DropInResult?, order: PurchasableItemOrder) {
        if (view.isAdded) {
            paymentResult?.let {
                // A missing nonce or missing device data is stored as an empty string.
                order.braintreePaymentNonce =
                    it.paymentMethodNonce?.string ?: ""
                order.deviceData = it.deviceData ?: ""
            }
            applyDropInResult(paymentResult)
            view.showBottomBar()
        }
    }

    private fun applyDropInResult(paymentResult: DropInResult?) {
        val paymentMethod =
            braintreePaymentMethodTranslator.fromDropInResult(paymentResult)
        view.setPaymentMethod(paymentMethod)
        view.applyPaymentMethod()
        updatePaymentMethodUi(paymentMethod)
        view.reloadOrder()
    }

    /**
     * A null status or a uuid mismatch removes the sticky event and stops. Status 1 reports
     * success with orderId, status 2 reports failure with the error fields, and any other status
     * triggers no call.
     */
    fun onOrderStatusUpdate(orderStatus: OrderStatus?, orderUuid: String) {
        if (orderStatus == null || orderStatus.orderUuid != orderUuid) {
            view.removeStickyEvent()
            return
        }
        if (orderStatus.status == 1) {
            view.onPaymentSuccess(orderStatus.orderId)
        } else if (orderStatus.status == 2) {
            view.onPaymentFailed(
                orderStatus.errorCode,
                orderStatus.errorMessage,
                orderStatus.errorTitle,
            )
        }
    }

    /**
     * If findPaymentDisplayInfo returns null for a chosen method, the icon and texts keep whatever
     * they showed before.
     */
    fun updatePaymentMethodUi(chosenPaymentMethod: PaymentMethod?) {
        view.hidePaymentMethodsLoading()
        view.showPaymentInfoLayout()
        if (chosenPaymentMethod == null) {
            view.setUpdatePaymentMethodText(resourceRetriever.getString(R.string.add))
            view.setPaymentMethodIcon(resourceRetriever.getDrawableCompat(SyiR.drawable.ic_unknown_credit_card))
            view.setChosenPaymentText(resourceRetriever.getString(R.string.CreditCard))
        } else {
            appConfig.findPaymentDisplayInfo(chosenPaymentMethod)?.let { displayInfo ->
                val displayName = chosenPaymentMethod.name.split("|").first()
                val drawable = resourceRetriever.getDrawableCompat(displayInfo.mDrawableResource)
                view.setPaymentMethodIcon(drawable)
                view.setChosenPaymentText(displayName)
                view.setUpdatePaymentMethodText(resourceRetriever.getString(R.string.Change))
            }
        }
    }

    /**
     * The price label changes only when a payment method is selected and the order is ready for
     * checkout.
     */
    fun onTotalChanged(total: BigDecimal?, orderReadyForCheckout: Boolean) {
        view.inflatePaymentMethodsContainer()
        view.showPaymentMethodsContainer()
        refreshBottomButton()

        if (view.selectedPaymentMethod != null) {
            updateTotal(total, orderReadyForCheckout)
        }
    }

    /**
     * The listener is set before launching so the result of this launch reaches onPaymentResult or
     * onDropInError. Each call replaces the previous listener.
     */
    fun startDropIn() {
        braintreeDropInWrapper
            .dropInClient
            .setListener(object : DropInListener {
                override fun onDropInSuccess(dropInResult: DropInResult) {
                    onPaymentResult(dropInResult, view.purchasableItemOrder)
                }

                override fun onDropInFailure(error: Exception) {
                    onDropInError()
                }
            })
        val supportedPaymentMethods = BraintreeConfig.getInstance().supportedPaymentMethods
        // Each of the first two arguments is true when the configured list lacks that method name.
        // The order total is passed as a Double.
        braintreeDropInWrapper.launchPayment(
            !supportedPaymentMethods.contains("paypal"),
            !supportedPaymentMethods.contains("googlepay"),
            view.purchasableItemOrder.orderTotal.toDouble()
        )
    }

    /**
     * With a selected method, the button shows the order total with the PlaceOrder label and
     * clicks place the order. Without one, it shows AddPaymentInfo and clicks start Drop-in.
     */
    fun refreshBottomButton() {
        if (view.selectedPaymentMethod != null) {
            view.showPriceLabel(view.purchasableItemOrder.orderTotal, placeOrderLabelRes)
            currentAction = BottomButtonBarAction.PLACE_ORDER
        } else {
            view.setButtonText(R.string.AddPaymentInfo)
            currentAction = BottomButtonBarAction.ADD_NEW_CREDIT_CARD
        }
        view.setupPaymentClickListener()
    }

    companion object {
        private val placeOrderLabelRes = R.string.PlaceOrder
    }
}
