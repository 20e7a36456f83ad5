/*
 * Runs a buyer's checkout: it reads the order and amounts from an Intent, loads a fee breakdown
 * and payment methods in parallel, publishes progress through StateFlows, and then starts a
 * payment session through the component handler. parseIntent must run first, because
 * continueToCheckout fails without an item amount and proceedPayment needs the order reference.
 * The remote-config checkout flag picks between two paths. When it is on, payment methods load up
 * front in continueToCheckout and the charged amount includes any surcharge for the chosen method.
 * When it is off, they load later in initPayment and the plain total in cents is charged.
 */
package com.drarotor.au.app.payment.payments.ui.viewmodel

import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.adyen.checkout.card.card
import com.adyen.checkout.components.core.Amount
import com.adyen.checkout.components.core.CheckoutConfiguration
import com.adyen.checkout.components.core.PaymentMethod
import com.adyen.checkout.components.core.PaymentMethodsApiResponse
import com.adyen.checkout.core.Environment
import com.drarotor.au.app.payment.payments.PaymentsCheckoutComponentHandler
import com.drarotor.au.app.payment.payments.model.PaymentsOrderDeliveryMethod
import com.drarotor.au.app.payment.payments.repository.PaymentsRepository
import com.drarotor.au.app.payment.payments.ui.view.compose.ListingBannerInfo
import result.CancelPaymentsResult
import remoteconfig.RemoteConfig
import adtracking.AdTracker
import app.api.result.ApiOutcome
import app.prefs.EnvironmentPrefs
import app.prefs.UserPrefs
import app.ui.nullIfBlank
import payments.PaymentsBreakdown
import payments.PaymentsShippingRecipientDetails
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.math.BigDecimal

class PaymentsCheckoutViewModel(
    private val repository: PaymentsRepository,
    private val remoteConfig: RemoteConfig,
    private val environmentPreferences: EnvironmentPrefs,
    private val loginPreferences: UserPrefs,
    val checkoutComponentHandler: PaymentsCheckoutComponentHandler,
    val analyticsHelper: AdTracker
) : ViewModel() {

    /**
     * Read once when the ViewModel is built, so later changes to the stored email are not picked
     * up.
     */
    val userId = loginPreferences.userEmail

    /**
     * Set only by parseIntent; stays null until then, and fetchOrder returns null while it is
     * unset.
     */
    var orderRef: String? = null
        private set
    private var itemAmount: String? = null
    var deliveryMethod: PaymentsOrderDeliveryMethod? = null
        private set
    private var shippingAmount: String? = null
    var adDetails: ListingBannerInfo? = null
        private set

    /**
     * Starts at Idle and moves to Loading, Success or Error through continueToCheckout,
     * proceedPayment and the setCheckout/setError helpers.
     */
    private val _checkoutState = MutableStateFlow<CancelPaymentsResult>(CancelPaymentsResult.Idle)
    val checkoutStateFlow: StateFlow<CancelPaymentsResult> = _checkoutState

    private val _paymentMethodsResponse = MutableStateFlow<PaymentMethodsApiResponse?>(null)
    val paymentMethodsResponseFlow: StateFlow<PaymentMethodsApiResponse?> =
        _paymentMethodsResponse

    private val _selectedPaymentMethod = MutableStateFlow<PaymentMethod?>(null)
    val selectedPaymentMethodFlow: StateFlow<PaymentMethod?> = _selectedPaymentMethod

    private val _paymentInProgress = MutableStateFlow(false)
    val paymentInProgressFlow: StateFlow<Boolean> = _paymentInProgress

    /**
     * Derived from the breakdown's total string by getAmountBreakdown, and read only by
     * totalAmount.
     */
    private var _amountInCents: Long? = null
    private var _amountBreakdown: PaymentsBreakdown? = null
    val amountBreakdown: PaymentsBreakdown? get() = _amountBreakdown

    private val _buyerDetails = MutableStateFlow(PaymentsShippingRecipientDetails())
    val buyerDetailsFlow: StateFlow<PaymentsShippingRecipientDetails> = _buyerDetails

    private var _resultCode: Int? = null
    val resultCode get() = _resultCode

    fun setBuyerAddress(address: String) {
        _buyerDetails.update { it.copy(address = address) }
    }

    fun setBuyerName(name: String) {
        _buyerDetails.update { it.copy(name = name) }
    }

    suspend fun fetchOrder(): ApiOutcome? = orderRef?.let { id ->
        repository.acceptOrder(id)
    }

    /**
     * Requires parseIntent to have set the item amount; without it the state goes straight to
     * Error and no request is made.
     */
    fun continueToCheckout() = viewModelScope.launch {
        if (itemAmount == null) {
            _checkoutState.value = CancelPaymentsResult.Error()
            return@launch
        }

        _checkoutState.value = CancelPaymentsResult.Loading

        // Both requests start at once. If the breakdown then fails, or the flag is off, the
        // payment-methods result is never awaited or used.
        val breakdownDeferred = async { getAmountBreakdown() }
        val paymentMethodsDeferred = async { fetchPaymentMethods() }

        val breakdownResult = breakdownDeferred.await()
        // This also stops on Idle, which getAmountBreakdown returns for outcomes that are neither
        // Success nor Error.
        if (breakdownResult != CancelPaymentsResult.Success) {
            _checkoutState.value = breakdownResult
            return@launch
        }

        // With the flag off, payment methods are loaded later by initPayment, so checkout reports
        // Success without them.
        if (!isCheckoutEnabled()) {
            _checkoutState.value = CancelPaymentsResult.Success
            analyticsHelper.trackContinue("InspectItem", "BuyerPayments")
            return@launch
        }

        val paymentMethodsResponse = paymentMethodsDeferred.await()
        if (paymentMethodsResponse == null) {
            setError()
            return@launch
        }

        _paymentMethodsResponse.value = paymentMethodsResponse
        // Preselects the first method, or null when the list is empty or missing.
        paymentMethodsResponse.paymentMethods.let { setSelectedPaymentMethod(it?.getOrNull(0)) }
        _checkoutState.value = CancelPaymentsResult.Success
        analyticsHelper.trackContinue("InspectItem", "BuyerPayments")
    }

    /**
     * Needs itemAmount to be non-null; the !! throws otherwise, which continueToCheckout checks
     * before calling. For example, a total of "12.34" gives 1234 cents, and "12.345" gives 1234
     * because toLong drops the fraction.
     */
    suspend fun getAmountBreakdown(): CancelPaymentsResult {
        return when (val result = repository.getAmountBreakdown(
            isSeller = false,
            amount = itemAmount!!,
            shippingAmount = shippingAmount
        )) {
            is ApiOutcome.Success<*, *> -> {
                // A payload that is not a PaymentsBreakdown becomes null and is reported as Error
                // below.
                _amountBreakdown = result.data as? PaymentsBreakdown
                _amountInCents =
                    _amountBreakdown?.totalAmount?.toBigDecimalOrNull()?.multiply(
                        BigDecimal(100)
                    )?.toLong()
                if (_amountBreakdown != null) {
                    CancelPaymentsResult.Success
                } else {
                    CancelPaymentsResult.Error()
                }
            }

            is ApiOutcome.Error -> {
                CancelPaymentsResult.Error(result.apiError.message?.nullIfBlank())
            }

            else -> {
                // Any other outcome, such as Empty, maps to Idle rather than to an error.
                CancelPaymentsResult.Idle
            }
        }
    }

    /**
     * Returns null until a breakdown has loaded. When the breakdown holds a surcharge for the
     * method's type, that total in minor units wins; otherwise the base total is used. The
     * currency is fixed to AUD.
     */
    fun buildAmount(paymentMethod: PaymentMethod?): Amount? {
        return _amountBreakdown?.let {
            val surcharge = paymentMethod?.type?.let(it::getSurcharge)
            Amount(
                currency = "AUD",
                value = surcharge?.totalAmountInMinorUnits
                    ?: it.totalAmountInMinorUnits
            )
        }
    }

    /**
     * Returns null when no client key is configured for the current environment.
     */
    fun buildCheckoutConfiguration(paymentMethod: PaymentMethod): CheckoutConfiguration? {
        return clientKey?.let { key ->
            CheckoutConfiguration(
                environment = environment,
                clientKey = key,
                amount = if (isCheckoutEnabled()) buildAmount(paymentMethod) else totalAmount,
            ) {
                card {
                    setHolderNameRequired(false)
                }
            }
        }
    }

    /**
     * A blank key is treated as missing, so initPayment and buildCheckoutConfiguration both fail
     * on it.
     */
    val clientKey get() = remoteConfig.getClientKey(environmentPreferences.isProduction).nullIfBlank()

    val totalAmount: Amount?
        get() = _amountInCents?.let { amount ->
            Amount(
                currency = "AUD",
                value = amount
            )
        }

    val environment get() = if (environmentPreferences.isProduction) Environment.AUSTRALIA else Environment.TEST

    /**
     * Returns null when the repository gives no raw response; otherwise the response goes through
     * the checkout library's own deserializer.
     */
    suspend fun fetchPaymentMethods(): PaymentMethodsApiResponse? {
        return repository.getPaymentMethods()?.let {
            PaymentMethodsApiResponse.SERIALIZER.deserialize(it)
        }
    }

    fun setResultCode(resultCode: Int?) {
        _resultCode = resultCode
    }

    /**
     * Missing extras stay null. An unknown delivery-method name makes valueOf throw, which
     * runCatching turns into null.
     */
    fun parseIntent(intent: Intent) {
        orderRef = intent.getStringExtra("ORDER_REF")
        itemAmount = intent.getStringExtra("ITEM_AMOUNT")
        deliveryMethod = intent.getStringExtra("DELIVERY_METHOD")?.let {
            runCatching {
                PaymentsOrderDeliveryMethod.valueOf(it)
            }.getOrNull()
        }
        shippingAmount = intent.getStringExtra("SHIPPING_AMOUNT")
        // Banner details are built only when an ad id is present; its other missing fields become
        // empty strings. Shipping is read above so it can be reused here.
        intent.getStringExtra("adId")?.let {
            adDetails = ListingBannerInfo(
                id = it,
                title = intent.getStringExtra("adTitle").orEmpty(),
                image = intent.getStringExtra("adPicture").orEmpty(),
                price = intent.getStringExtra("adPrice").orEmpty(),
                priceType = intent.getStringExtra("priceType").orEmpty(),
                shippingAmount = shippingAmount.orEmpty(),
                location = intent.getStringExtra("locationName").orEmpty()
            )
        }
    }

    /**
     * Checks the client key first, then accepts the order. Only an Empty outcome counts as
     * success. Success, Error and a null result from an unset orderRef all fail, and only Error
     * passes its message on.
     */
    suspend fun initPayment(): Boolean {
        if (clientKey == null) {
            setError()
            return false
        }
        when (val result = fetchOrder()) {
            !is ApiOutcome.Empty -> {
                setError((result as? ApiOutcome.Error)?.apiError?.message?.nullIfBlank())
                return false
            }

            else -> {
                // With the flag on, payment methods were already loaded by continueToCheckout.
                if (isCheckoutEnabled()) {
                    return true
                }
                val paymentMethodsResponse = fetchPaymentMethods()
                if (paymentMethodsResponse == null) {
                    setError()
                    return false
                }
                _paymentMethodsResponse.value = paymentMethodsResponse
                return true
            }
        }
    }

    fun isCheckoutEnabled(): Boolean = remoteConfig.isCheckoutEnabled()

    fun isStoredCardsEnabled(): Boolean = remoteConfig.isStoredCardsEnabled()

    /**
     * If initPayment fails, the state keeps the Error it set instead of returning to Idle.
     */
    fun proceedPayment() = viewModelScope.launch {
        setCheckoutLoading()
        if (initPayment()) {
            checkoutComponentHandler.startSession(orderRef)
            _paymentInProgress.value = true
            // Keeps Loading shown for a moment after the session starts, before the state goes
            // back to Idle.
            delay(300)
            setCheckoutIdle()
        }
    }

    /**
     * Clears the session. With the flag off it also drops the payment methods, so the next
     * initPayment fetches them again.
     */
    fun resetPayment() {
        _paymentInProgress.value = false
        checkoutComponentHandler.startSession(null)
        if (!isCheckoutEnabled()) {
            _paymentMethodsResponse.value = null
        }
    }

    fun setCheckoutIdle() {
        _checkoutState.value = CancelPaymentsResult.Idle
    }

    fun setCheckoutLoading() {
        _checkoutState.value = CancelPaymentsResult.Loading
    }

    /**
     * Tags each page view with the ad id when banner details were parsed from the Intent.
     */
    fun trackPage(pageName: String) = analyticsHelper.trackPage(
        pageName,
        "BuyerPayments",
        adDetails?.id
    )

    fun setSelectedPaymentMethod(paymentMethod: PaymentMethod?) {
        _selectedPaymentMethod.value = paymentMethod
    }

    /**
     * With no message, the Error state carries null.
     */
    fun setError(errorMessage: String? = null) {
        _checkoutState.value = CancelPaymentsResult.Error(errorMessage)
    }
}
