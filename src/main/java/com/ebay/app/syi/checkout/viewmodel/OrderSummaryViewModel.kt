/*
 * Backs the checkout screen: setOrderInfo turns an OrderInfo into priced line items,
 * applyPromoCode asks falconPapiRepository for discounted totals, onDropInResult records the
 * chosen payment method, and performOrderCheckout submits the purchase. Screen state lives in one
 * CheckoutUiState flow, and one-shot outcomes (success, retry, toast, dismiss) go out through a
 * separate event flow. Repository errors become DialogInfo values, and analytics calls record each
 * step. setOrderInfo must run first, because applyPromoCode, performOrderCheckout and the
 * message-producing branches of onPaymentError read the lateinit _orderInfo and would throw before
 * it is set.
 */
package com.ebay.app.syi.checkout.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ads2.AdStatusCallback
import app.analytics.order.OrderReviewAnalytics
import app.checkout.CheckoutStatus
import app.checkout.CheckoutUiState
import app.checkout.DialogInfo
import app.logging2.AnalyticsLogger
import app.syi.ui.ErrorMessages
import category.repository.CategoryRepository
import com.braintreepayments.api.AuthenticationException
import com.braintreepayments.api.AuthorizationException
import com.braintreepayments.api.ConfigurationException
import com.braintreepayments.api.DropInResult
import com.braintreepayments.api.InvalidArgumentException
import com.braintreepayments.api.ServerException
import com.braintreepayments.api.UnexpectedException
import com.braintreepayments.api.UserCanceledException
import com.ebay.app.syi.R
import com.ebay.app.syi.checkout.models.DialogDismissAction
import com.ebay.app.syi.checkout.models.OrderItem
import com.ebay.app.syi.checkout.ui.CheckoutEvent
import com.ebay.app.syi.common.repository.FalconPapiRepository
import com.ebay.app.syi.feature.common.model.OrderInfo
import com.ebay.app.syi.feature.common.model.PurchasableFeatureSyi
import com.google.gson.Gson
import features.toAdFeatures
import features.withPaidFeatures
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import payment.checkout.PaymentError
import retrofit2.HttpException
import java.io.IOException
import java.util.Locale

/**
 * ViewModel for the Order Summary / Checkout screen.
 *
 * UI property updates are through [mutableUiState] (StateFlow), exposed as
 * [uiState]. One-time navigation events are emitted via a [MutableSharedFlow],
 * exposed as [events].
 */
class OrderSummaryViewModel(
    private val categoryRepository: CategoryRepository,
    private val falconPapiRepository: FalconPapiRepository,
    private val sellerAdCacheManager: AdStatusCallback,
    private val checkoutAnalytics: OrderReviewAnalytics,
    private val gson: Gson
) : ViewModel() {

    /**
     * Assigned only by setOrderInfo, and every later read assumes it already holds a value.
     */
    private lateinit var _orderInfo: OrderInfo
    /**
     * Server total from a promo response; while null, calculateTotal falls back to the sum of
     * orderItems prices.
     */
    private var totalAmount: Double? = null
    /**
     * Base line items only; summary rows are appended to a copy in updatePromoTotals, so this list
     * never grows.
     */
    private var orderItems: List<OrderItem> = emptyList()

    /**
     * Filled by onDropInResult and passed as a whole to the checkout request.
     */
    val paymentState = PaymentInfo()

    private val mutableUiState = MutableStateFlow(CheckoutUiState())
    val uiState: StateFlow<CheckoutUiState> = mutableUiState.asStateFlow()

    /**
     * No replay or buffer, so an event emitted while nothing collects is dropped.
     */
    private val mutableEvents = MutableSharedFlow<CheckoutEvent>()
    val events: SharedFlow<CheckoutEvent> = mutableEvents.asSharedFlow()

    // ---- Public Methods ----

    fun updatePaymentMethod(isPaymentMethodSelected: Boolean, paymentIconId: Int, paymentDescription: String) {
        mutableUiState.update {
            it.copy(isPaymentMethodSelected = isPaymentMethodSelected, paymentIconId = paymentIconId, paymentDescription = paymentDescription)
        }
    }

    fun resetPaymentMethod() {
        mutableUiState.update {
            it.copy(isPaymentMethodSelected = false, paymentIconId = R.drawable.ic_credit_card, paymentDescription = "Select Payment Method")
        }
    }

    fun setOrderInProgress() {
        mutableUiState.update { it.copy(isLoading = true) }
    }

    fun trackOrderViewed(orderInfo: OrderInfo?) {
        checkoutAnalytics.trackCancelOrder(orderInfo)
    }

    fun trackCheckoutStarted() {
        checkoutAnalytics.trackOrderReviewViewed()
    }

    fun updatePromoCode(input: String) {
        // Kotlin's uppercase() ignores the device locale, so "save10" becomes "SAVE10" everywhere.
        val formattedInput = input.uppercase()
        mutableUiState.update { it.copy(promoCode = formattedInput) }
        when {
            // Any typed text clears the error and un-applies the promo, so an edited code must be
            // applied again; clearing the text of an applied code only un-applies it.
            mutableUiState.value.promoCode.isNotEmpty() -> {
                clearPromoError()
                resetDialogState()
            }
            mutableUiState.value.isPromoApplied -> resetDialogState()
        }
    }

    fun applyPromoCode() {
        // Blocks a second request while one runs; the flag is set by markPromoApplying and cleared
        // in onCompletion.
        if (mutableUiState.value.isApplyPromoCodeLoading) {
            return
        }
        if (mutableUiState.value.promoCode.isEmpty()) {
            showPromoError("Please enter a discount code")
            return
        }
        markPromoApplying()
        // Same feature list checkout uses, converted to the ad-scoped shape this endpoint takes.
        val features = extractFeatures(_orderInfo)
        val adFeatures = features.toAdFeatures(_orderInfo.ad.id)
        falconPapiRepository.applyPromoCode(
            promoCode = mutableUiState.value.promoCode,
            features = adFeatures
        )
            .onStart { checkoutAnalytics.trackApplyDiscountBegin(mutableUiState.value.promoCode) }
            .onEach { response ->
                showLoading()
                // Stores the server total, which calculateTotal then prefers over the item sum.
                updatePromoTotals(
                    promoCode = mutableUiState.value.promoCode,
                    subtotal = response.subtotalAmount,
                    promoDiscount = response.discountAmount,
                    total = response.totalAmount
                )
            }
            .catch { exception ->
                showPromoError(ErrorMessages.errorMessageFor(exception))
                // Marks the promo not applied but leaves the previously shown totals in place.
                resetDialogState()
                checkoutAnalytics.trackApplyDiscountFail(mutableUiState.value.promoCode)
            }
            .onCompletion {
                // onCompletion runs after success, after catch, or on cancellation, so the apply
                // flag is always released.
                hideLoading()
            }
            .launchIn(viewModelScope)
    }

    /**
     * Passes when there is no error; an error on an empty code is treated as stale, cleared as a
     * side effect, and passes too.
     */
    private fun isPromoCodeValid(): Boolean = when {
        mutableUiState.value.promoCodeError == null -> true
        mutableUiState.value.promoCode.isEmpty() -> {
            clearPromoError()
            true
        }
        else -> false
    }

    fun calculateTotal(): Double {
        // For example, items of 4.99 and 2.5 give 7.49, and a total of 10.0/3 formats to "3.33"
        // and back to 3.33.
        val totalPrice = totalAmount ?: orderItems.sumOf { it.price }
        return String.format(Locale.ENGLISH, "%.2f", totalPrice).toDouble()
    }

    /**
     * Handles the result of the Drop-in payment method selection.
     */
    fun onDropInResult(dropInResult: DropInResult, needUpdateNonce: Boolean) {
        // Releases isLoading so performOrderCheckout's loading guard stops blocking.
        clearOrderInProgress()
        paymentState.paymentMethod = dropInResult.paymentMethodType?.name ?: "UNKNOWN"
        if (needUpdateNonce) {
            // Without needUpdateNonce the earlier nonce is kept with the new method name.
            paymentState.paymentNonce = dropInResult.paymentMethodNonce?.string ?: ""
        }
        updatePaymentMethod(
            isPaymentMethodSelected = true,
            paymentIconId = dropInResult.paymentMethodType?.drawable ?: 0,
            paymentDescription = dropInResult.paymentDescription ?: ""
        )
    }

    fun onCheckoutCancelled() {
        // Rebuilds items from the base list with only the total row and clears the stored server
        // total.
        updatePromoTotals(promoCode = null, subtotal = null, promoDiscount = null, total = null)
        // Runs before the update below empties promoCode, so analytics still receives the removed
        // code.
        checkoutAnalytics.trackRemoveDiscount(mutableUiState.value.promoCode)
        mutableUiState.update {
            it.copy(isPromoApplied = false, promoCodeError = null, promoCode = "")
        }
    }

    fun onPaymentError(error: Exception) {
        // A user cancel shows no dialog, records no failure and logs no exception.
        val isCancelled = error is UserCanceledException
        val userFriendlyMessage: String? = when (error) {
            is UserCanceledException -> null
            is AuthenticationException -> "Authentication failed. Please try again."
            is AuthorizationException -> "You are not authorized to perform this action."
            is ConfigurationException -> "Payment configuration error. Please contact support."
            is ServerException -> "Server error occurred. Please try again later."
            is UnexpectedException -> "An unexpected error occurred. Please try again."
            is InvalidArgumentException -> "Invalid payment details. Please check and try again."
            is IOException -> "Network error. Please check your internet connection."
            else -> "Something went wrong. Please try again."
        }
        if (userFriendlyMessage != null) {
            // An empty method name is reported as "GOOGLE_PAY" in analytics.
            val paymentMethodPart = paymentState.paymentMethod.ifEmpty { "GOOGLE_PAY" }
            // The raw exception message wins over the friendly text for analytics.
            val errorMessagePart = "ErrorMessage:${error.message ?: userFriendlyMessage}"
            checkoutAnalytics.trackPurchaseFailure(_orderInfo, paymentMethodPart, errorMessagePart, mutableUiState.value.promoCode)
            mutableUiState.update {
                it.copy(dialogInfo = DialogInfo(title = "Payment Error", description = userFriendlyMessage))
            }
        }
        if (!isCancelled) {
            AnalyticsLogger.getInstance().logException(error)
        }
    }

    fun onDialogDismissed() {
        // Read before clearing, so DismissEvent fires only when the closed dialog was the
        // duplicate-transaction one.
        val currentDialog = mutableUiState.value.dialogInfo
        mutableUiState.update { it.copy(dialogInfo = null) }
        if (currentDialog?.dismissAction == DialogDismissAction.NAVIGATE_DUPLICATE_TRANSACTION) {
            emitNavigationEvent(CheckoutEvent.DismissEvent)
        }
    }

    fun clearOrderInProgress() {
        mutableUiState.update { it.copy(isLoading = false) }
    }

    fun performOrderCheckout() {
        viewModelScope.launch {
            // Guard order matters: a promo error wins, then a running order blocks double taps,
            // then a missing payment method asks for retry.
            if (!isPromoCodeValid()) {
                emitNavigationEvent(CheckoutEvent.ShowToastEvent("Please fix discount code error before proceeding"))
                return@launch
            }
            if (mutableUiState.value.isLoading) {
                return@launch
            }
            if (!mutableUiState.value.isPaymentMethodSelected) {
                emitNavigationEvent(CheckoutEvent.RetryEvent)
                return@launch
            }

            // Set before the request starts and released in onCompletion whatever the outcome.
            setOrderInProgress()
            // Computed once and reused for both the checkout and completion analytics.
            val totalPrice = calculateTotal()
            checkoutAnalytics.trackCheckout(
                _orderInfo,
                paymentState.paymentMethod,
                totalPrice,
                mutableUiState.value.promoCode
            )
            // Each emitted result counts as a completed order; a null result only leaves orderId
            // null.
            val features = extractFeatures(_orderInfo)
            falconPapiRepository.checkout(
                features = features,
                paymentInfo = paymentState,
                adId = _orderInfo.ad.id,
                promoCode = mutableUiState.value.promoCode
            ).onEach { result ->
                trackOrderCompletion(_orderInfo, totalPrice, result?.orderId, mutableUiState.value.promoCode)
            }.catch { exception ->
                handleCheckoutError(exception, _orderInfo)
            }.onCompletion {
                // launchIn(this) makes the collection a child of this coroutine, so cancelling the
                // scope also ends it here.
                clearOrderInProgress()
            }.launchIn(this)
        }
    }

    // ---- Private Methods ----

    private fun markPromoApplying() =
        mutableUiState.update { it.copy(isApplyPromoCodeLoading = true) }

    private fun showPromoError(errMessage: String) =
        mutableUiState.update { it.copy(promoCodeError = errMessage) }

    private fun clearPromoError() =
        mutableUiState.update { it.copy(promoCodeError = null) }

    /**
     * Marks the promo applied; the apply-loading flag is released separately by hideLoading.
     */
    private fun showLoading() =
        mutableUiState.update { it.copy(isPromoApplied = true) }

    private fun hideLoading() =
        mutableUiState.update { it.copy(isApplyPromoCodeLoading = false) }

    /**
     * Touches only isPromoApplied; dialogInfo is left alone.
     */
    private fun resetDialogState() =
        mutableUiState.update { it.copy(isPromoApplied = false) }

    private fun emitNavigationEvent(event: CheckoutEvent) {
        // Launched so non-suspending callers can emit; with no collector the event is lost.
        viewModelScope.launch { mutableEvents.emit(event) }
    }

    companion object

    // ---- Helpers ----
    private fun buildItemTitle(item: PurchasableFeatureSyi): String {
        // For example, label "Top", duration 7, unit "DAY" gives "Top Ad Bundle for 7 days"; an
        // add-on gives "Top Add-on for " plus displayOption.
        return if (item.isBundle) {
            val duration = item.duration
            val unit = getPluralizedItemType(item)
            "${item.localisedLabel} Ad Bundle for $duration $unit"
        } else {
            val namePart = item.displayOption
            "${item.localisedLabel} Add-on for $namePart"
        }
    }

    private fun getPluralizedItemType(item: PurchasableFeatureSyi): String {
        val itemType = item.durationUnit.lowercase(Locale.ROOT)
        // "s" only for durations above 1: 1 DAY gives "day", 3 WEEK gives "weeks", 0 gives the
        // singular.
        return "${itemType}${if (item.duration > 1) "s" else ""}"
    }

    private fun updatePromoTotals(
        promoCode: String?,
        subtotal: Double?,
        promoDiscount: Double?,
        total: Double?
    ) {
        // Set before calculateTotal so a null total makes it fall back to the item sum.
        totalAmount = total
        val finalTotal = calculateTotal()
        val totalItem = OrderItem(title = "Order Total:", price = finalTotal, status = CheckoutStatus.Cancelled)
        // Subtotal and discount rows appear only with a non-empty code and a discount; a missing
        // subtotal shows 0.0, and the total row is always last.
        val itemsToAdd = if (!promoCode.isNullOrEmpty() && promoDiscount != null) {
            listOf(
                OrderItem(title = "Subtotal", price = subtotal ?: 0.0, status = CheckoutStatus.Failure),
                OrderItem(title = "Discount ($promoCode)", price = promoDiscount, status = CheckoutStatus.Success),
                totalItem
            )
        } else {
            listOf(totalItem)
        }
        // Appends to a fresh copy, so repeated calls replace earlier summary rows instead of
        // stacking them.
        val updatedItems = orderItems + itemsToAdd
        mutableUiState.update { it.copy(orderItems = updatedItems) }
    }

    private fun logCheckoutError(orderInfo: OrderInfo, errorCode: Int?, errorMessage: String?) {
        // Code 409 with "Card declined" gives "ErrorCode:409 ErrorMessage:Card declined"; nulls
        // give "ErrorCode:Unknown ErrorMessage:Unknown error".
        val errorCodePart = if (errorCode == null) "ErrorCode:Unknown" else "ErrorCode:$errorCode"
        val errorDataPart = "ErrorMessage:${errorMessage ?: "Unknown error"}"
        checkoutAnalytics.trackPurchaseFailure(
            orderInfo, paymentState.paymentMethod, "$errorCodePart $errorDataPart", mutableUiState.value.promoCode
        )
    }

    private fun trackOrderCompletion(orderInfo: OrderInfo, totalPrice: Double, orderId: Int?, promoCode: String?) {
        checkoutAnalytics.trackPurchaseSuccess(orderInfo, paymentState.paymentMethod, totalPrice, orderId, promoCode.orEmpty())
        // After a purchase, a cached expired ad is marked ACTIVE, but only when it has an id.
        if (orderInfo.ad.status == "expired") {
            orderInfo.ad.id?.let { sellerAdCacheManager.updateStatus(it, "ACTIVE") }
        }
        // The screen learns of success only if it is collecting events at this moment.
        emitNavigationEvent(CheckoutEvent.SuccessEvent)
    }

    private fun extractFeatures(orderInfo: OrderInfo?): List<PurchasableFeatureSyi> {
        // A null order or missing paid features yields an empty list rather than an error.
        return orderInfo?.withPaidFeatures?.purchasableFeatures ?: emptyList()
    }

    fun getCategoryName(categoryId: String?): String {
        // A null id is looked up as an empty string.
        return categoryRepository.getCategoryPathName(categoryId ?: "")
    }

    private fun getHttpErrorCode(exception: Throwable): Int? {
        // Non-HTTP failures, such as IOException, have no code.
        return (exception as? HttpException)?.code()
    }

    private fun parseCheckoutError(exception: Throwable): PaymentError? {
        return try {
            // Any failure, such as malformed JSON, is swallowed and yields null, so the dialog
            // falls back to code-based checks.
            val errorBody = (exception as? HttpException)?.response()?.errorBody()?.string()
            errorBody?.let { gson.fromJson(it, PaymentError::class.java) }
        } catch (e: Exception) {
            null
        }
    }

    private fun buildErrorDialog(
        exception: Throwable,
        errorCode: Int?,
        checkoutError: PaymentError?,
        errorMessage: String?
    ): DialogInfo {
        return when {
            // Checked first, so a duplicate-transaction body wins even on a 5xx code, for example
            // 503.
            checkoutError?.errorDetails?.type == "DUPLICATE_TRANSACTION" -> DialogInfo(
                title = "Duplicate Transaction",
                description = errorMessage ?: "An active or pending transaction already exists for this listing. Dual transactions are not permitted at this time.",
                dismissAction = DialogDismissAction.NAVIGATE_DUPLICATE_TRANSACTION
            )
            // Retrofit's HttpException is not an IOException, so only transport failures reach
            // this branch.
            exception is IOException -> DialogInfo(
                title = "No Internet connection",
                description = "Please check your settings and network availability before connecting again."
            )
            // Any 5xx code, for example 502, without a duplicate body gives the server dialog; 4xx
            // codes fall to the generic one.
            errorCode != null && errorCode in 500..599 -> DialogInfo(
                title = "Server Error",
                description = "Our servers are having trouble processing this transaction right now. Please try again later."
            )
            else -> DialogInfo(
                title = "Error",
                description = "This transaction could not be completed. Please try again."
            )
        }
    }

    private fun handleCheckoutError(exception: Throwable, orderInfo: OrderInfo) {
        val errorCode = getHttpErrorCode(exception)
        val checkoutError = parseCheckoutError(exception)
        // A blank or whitespace-only message becomes null so the default dialog texts apply.
        val errorMessage = checkoutError?.errorDetails?.message?.trim()?.takeIf { it.isNotEmpty() }
        val dialogInfo = buildErrorDialog(exception, errorCode, checkoutError, errorMessage)
        logCheckoutError(orderInfo, errorCode, errorMessage)
        mutableUiState.update { it.copy(dialogInfo = dialogInfo) }
    }

    fun setPromoCodeEnabled(isPromoCodeEnabled: Boolean) {
        mutableUiState.update { it.copy(isPromoCodeEnabled = isPromoCodeEnabled) }
    }

    fun setOrderInfo(orderInfo: OrderInfo) {
        _orderInfo = orderInfo
        // Bundles are tagged Submitting and add-ons Idle, and the comparator sorts on that tag.
        orderItems = orderInfo.purchasableFeatures.map { item ->
            val itemTitle = buildItemTitle(item)
            OrderItem(
                title = itemTitle,
                price = item.amount,
                duration = item.duration,
                durationUnit = getPluralizedItemType(item),
                displayOption = item.displayOption,
                includedAddOns = item.includedAddOns,
                status = if (item.isBundle) CheckoutStatus.Submitting else CheckoutStatus.Idle
            )
        }.sortedWith(OrderItemComparator())
        // Appends the initial "Order Total:" row built from the summed prices.
        updatePromoTotals(null, null, null, null)
    }

    // Orders bundle items before add-ons.
    private class OrderItemComparator : Comparator<OrderItem> {
        override fun compare(o1: OrderItem, o2: OrderItem): Int {
            // Compares the flags in reverse: bundle o1 with add-on o2 gives compareValues(false,
            // true) = -1, so bundles sort first, and sortedWith keeps ties in their input order.
            return compareValues(o2.status == CheckoutStatus.Submitting, o1.status == CheckoutStatus.Submitting)
        }
    }
}
