/*
 * Drives a seller's payment request. readIntent fills the listing banner, preset amount, channel
 * id and KYC header. validateAndRequestAmount then checks the amount, delivery method, shipping
 * cost and provider together and asks PaymentsRepository for a price breakdown. submitOrder
 * creates the order from that stored breakdown. Each input has its own error flow holding a string
 * resource id. One shared state flow reports Loading, Success, Error or Idle for the breakdown,
 * provider loading and order calls. Delivery checks only apply when remote config enables
 * shipping.
 */
package com.drarotor.au.app.payment.payments.ui.viewmodel

import adtracking.AdTracker
import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.result.ApiOutcome
import app.ui.nullIfBlank
import remoteconfig.RemoteConfig
import com.drarotor.au.app.payment.R
import com.drarotor.au.app.payment.payments.model.PaymentsOrderDeliveryMethod
import com.drarotor.au.app.payment.payments.repository.PaymentsRepository
import com.drarotor.au.app.payment.payments.ui.view.compose.ListingBannerInfo
import com.velderex.userprofile.api.profile.UserProfileAdyenVerificationStatus
import com.velderex.userprofile.repository.GumtreeUserProfileRepository
import result.CancelPaymentsResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import payments.DeliveryProvider
import payments.PaymentsBreakdown

class PaymentsRequestViewModel(
    private val paymentsRepository: PaymentsRepository,
    private val analyticsHelper: AdTracker,
    private val userProfileRepository: GumtreeUserProfileRepository,
    private val remoteConfig: RemoteConfig,
) : ViewModel() {
    /**
     * One flow serves the breakdown request, provider loading and order submission, so a Success
     * from the breakdown and one from createOrder look the same to observers.
     */
    private val mutableState = MutableStateFlow<CancelPaymentsResult>(CancelPaymentsResult.Idle)
    private val mutableAmount = MutableStateFlow("")
    /**
     * Error flows hold string resource ids, where null means no error.
     */
    private val mutableAmountError = MutableStateFlow<Int?>(null)
    private val mutableDeliverySelection = MutableStateFlow<PaymentsOrderDeliveryMethod?>(null)
    private val mutableDeliverySelectionError = MutableStateFlow<Int?>(null)
    private val mutableShippingCostError = MutableStateFlow<Int?>(null)
    /**
     * Null means the providers have not been loaded yet; loadDeliveryProviders returns early once
     * this is non-null.
     */
    private val mutableDeliveryProviders = MutableStateFlow<List<DeliveryProvider>?>(null)
    private val mutableSelectedProvider = MutableStateFlow<DeliveryProvider?>(null)
    private val mutableProviderError = MutableStateFlow<Int?>(null)
    /**
     * Taken from the intent. submitOrder needs it, and publishes Error without calling the
     * repository when it is null.
     */
    private var channelId: String? = null

    val state: StateFlow<CancelPaymentsResult>
        get() = mutableState

    val amount: StateFlow<String>
        get() = mutableAmount

    val amountError: StateFlow<Int?>
        get() = mutableAmountError

    val deliverySelection: StateFlow<PaymentsOrderDeliveryMethod?>
        get() = mutableDeliverySelection

    val deliverySelectionError: StateFlow<Int?>
        get() = mutableDeliverySelectionError

    val shippingCostError: StateFlow<Int?>
        get() = mutableShippingCostError

    val deliveryProviders: StateFlow<List<DeliveryProvider>?>
        get() = mutableDeliveryProviders

    val selectedProvider: StateFlow<DeliveryProvider?>
        get() = mutableSelectedProvider

    val providerError: StateFlow<Int?>
        get() = mutableProviderError

    var listingInfo: ListingBannerInfo? = null
        private set
    /**
     * Set by a successful breakdown request and read by submitOrder. It is cleared to null at the
     * start of each new request.
     */
    var paymentsBreakdown: PaymentsBreakdown? = null
    var kycHeader: String? = null
        private set

    private val isAdyenVerified: Boolean
        get() {
            // Reads the cached own profile each time the getter runs. A missing profile counts as
            // not verified, so isAdyenVerificationNeeded returns true.
            val profile = userProfileRepository.getCachedMyProfile()
            return profile?.adyenVerificationStatus == UserProfileAdyenVerificationStatus.VALID
        }

    fun readIntent(intent: Intent) {
        val adId = intent.getStringExtra("adId")
        // The banner is only built when adId is present; otherwise listingInfo keeps its earlier
        // value, and submitOrder fails its check if that is null.
        if (adId != null) {
            listingInfo = ListingBannerInfo(
                id = adId,
                title = intent.getStringExtra("adTitle").orEmpty(),
                image = intent.getStringExtra("adPicture").orEmpty(),
                price = intent.getStringExtra("adPrice").orEmpty(),
                priceType = intent.getStringExtra("priceType").orEmpty(),
                location = intent.getStringExtra("locationName").orEmpty(),
            )
        }
        // A preset amount goes through setAmount so the amount flow shows it; it is not validated
        // here.
        intent.getStringExtra("payment_request_amount")?.let { setAmount(it) }
        channelId = intent.getStringExtra("channelId")
        kycHeader = intent.getStringExtra("KYC_HEADER")
    }

    fun resetState() { mutableState.value = CancelPaymentsResult.Idle }
    fun setAmount(amount: String) { mutableAmount.value = amount }

    private fun validateAmount(amount: String): Boolean {
        // Example: "9.99" gets the minimum error, "10" and "15000" pass, "15000.01" gets the
        // maximum error, and text that does not parse as a number, such as "abc", gets the
        // required error.
        val amountFloat = amount.toFloatOrNull()
        return when {
            amountFloat == null -> {
                mutableAmountError.value = R.string.payment_request_input_amount_required
                false
            }
            amountFloat < 10F -> {
                mutableAmountError.value = R.string.payment_request_error_min_amount
                false
            }
            amountFloat > 15000F -> {
                mutableAmountError.value = R.string.payment_request_error_max_amount
                false
            }
            else -> {
                mutableAmountError.value = null
                true
            }
        }
    }

    fun selectDeliveryMethod(selection: Int) {
        // An index outside PaymentsOrderDeliveryMethod.entries yields null, which
        // validateDeliverySelection rejects when delivery options are enabled. Any earlier error
        // is cleared as soon as a choice is made.
        mutableDeliverySelection.value = PaymentsOrderDeliveryMethod.entries.getOrNull(selection)
        mutableDeliverySelectionError.value = null
    }

    fun selectProvider(provider: DeliveryProvider) {
        mutableSelectedProvider.value = provider
        mutableProviderError.value = null
    }

    private fun validateDeliverySelection(deliverySelection: PaymentsOrderDeliveryMethod?): Boolean {
        // With shipping disabled by remote config, no delivery method is required and the error
        // flow is not touched.
        if (!isDeliveryOptionsEnabled()) return true
        return when {
            deliverySelection == null -> {
                mutableDeliverySelectionError.value = R.string.payment_radio_error
                false
            }
            else -> {
                mutableDeliverySelectionError.value = null
                true
            }
        }
    }

    private fun validateShippingCost(shippingCost: String, deliverySelection: PaymentsOrderDeliveryMethod?): Boolean {
        // Shipping cost is only checked when delivery options are on and SHIPPING is chosen. There
        // is no lower bound, so 0 passes and 1000 passes, while 1000.5 gets the maximum error.
        if (!isDeliveryOptionsEnabled() || deliverySelection != PaymentsOrderDeliveryMethod.SHIPPING) return true
        val shippingCostFloat = shippingCost.toFloatOrNull()
        return when {
            shippingCostFloat == null -> {
                mutableShippingCostError.value = R.string.payment_request_input_shipping_cost_required
                false
            }
            shippingCostFloat > 1000F -> {
                mutableShippingCostError.value = R.string.payment_request_error_max_shipping_cost
                false
            }
            else -> {
                mutableShippingCostError.value = null
                true
            }
        }
    }

    private fun validateDeliveryProvider(deliveryProvider: DeliveryProvider?, deliverySelection: PaymentsOrderDeliveryMethod?): Boolean {
        // Uses the same gate as the shipping cost: a provider is only required for SHIPPING when
        // delivery options are on.
        if (!isDeliveryOptionsEnabled() || deliverySelection != PaymentsOrderDeliveryMethod.SHIPPING) return true
        return when {
            deliveryProvider == null -> {
                mutableProviderError.value = R.string.payment_request_input_delivery_provider_required
                false
            }
            else -> {
                mutableProviderError.value = null
                true
            }
        }
    }

    fun validateAndRequestAmount(
        amount: String,
        deliverySelection: PaymentsOrderDeliveryMethod?,
        shippingCost: String,
        deliveryProvider: DeliveryProvider?,
    ) {
        // All four validators run before their results are combined, so every field shows its
        // error at once instead of the checks stopping at the first failure.
        val isAmountValid = validateAmount(amount)
        val isDeliverySelectionValid = validateDeliverySelection(deliverySelection)
        val isShippingCostValid = validateShippingCost(shippingCost, deliverySelection)
        val isProviderValid = validateDeliveryProvider(deliveryProvider, deliverySelection)
        if (isAmountValid && isDeliverySelectionValid && isShippingCostValid && isProviderValid) {
            mutableState.value = CancelPaymentsResult.Loading
            // Cleared first, so that while this request runs or after it fails, submitOrder finds
            // no breakdown and publishes Error.
            paymentsBreakdown = null

            viewModelScope.launch {
                // The shipping amount is sent only for SHIPPING with a non-blank cost, and the
                // provider code only for SHIPPING; other methods send null for both. A Success
                // whose data is not a PaymentsBreakdown becomes a plain Error.
                mutableState.value =
                    when (
                        val result = paymentsRepository.getAmountBreakdown(
                            isSeller = true,
                            amount = amount,
                            shippingAmount = if (deliverySelection == PaymentsOrderDeliveryMethod.SHIPPING && shippingCost.isNotBlank()) shippingCost else null,
                            shippingProviderCode = if (deliverySelection == PaymentsOrderDeliveryMethod.SHIPPING) deliveryProvider?.code else null
                        )
                    ) {
                        is ApiOutcome.Success<*, *> -> {
                            paymentsBreakdown = result.data as? PaymentsBreakdown
                            when {
                                paymentsBreakdown == null -> CancelPaymentsResult.Error()
                                else -> CancelPaymentsResult.Success
                            }
                        }
                        is ApiOutcome.Error -> CancelPaymentsResult.Error(
                            result.apiError.message?.nullIfBlank())
                        else -> CancelPaymentsResult.Idle
                    }
            }
            // Tracked right after the request is launched, before its result arrives, and only
            // when every validation passed.
            analyticsHelper.trackContinue("EnterAmount", "SellerPayments", adId = listingInfo?.id)
        }
    }

    fun clearAmountError() {
        mutableAmountError.value = null
    }

    fun clearShippingCostError() {
        mutableShippingCostError.value = null
    }

    fun loadDeliveryProviders() {
        // Returns early once providers are held, so repeated calls do not fetch again.
        if (mutableDeliveryProviders.value != null) return
        viewModelScope.launch {
            // Uses the shared state flow, so this Loading and the Idle after it can overwrite a
            // result published by another request.
            mutableState.value = CancelPaymentsResult.Loading
            mutableDeliveryProviders.value = paymentsRepository.getDeliveryProviders()
            mutableState.value = CancelPaymentsResult.Idle
        }
    }

    fun submitOrder() {
        val listingInfo = listingInfo
        val paymentsBreakdown = paymentsBreakdown
        // Needs a listing id, a channel id and a breakdown with an item amount; otherwise Error is
        // published and no order request is made.
        if (listingInfo?.id != null && channelId != null && paymentsBreakdown?.itemAmount != null) {
            mutableState.value = CancelPaymentsResult.Loading

            viewModelScope.launch {
                // Inside the coroutine the properties are read again rather than the local copies
                // checked above. Shipping amount and provider code come from the stored breakdown,
                // and the delivery method comes from the current selection flow.
                mutableState.value =
                    when (
                        val result = paymentsRepository.createOrder(
                            adId = this@PaymentsRequestViewModel.listingInfo!!.id,
                            cid = channelId!!,
                            amount = this@PaymentsRequestViewModel.paymentsBreakdown!!.itemAmount,
                            deliveryMethod = deliverySelection.value,
                            shippingAmount = this@PaymentsRequestViewModel.paymentsBreakdown?.shippingAmount,
                            shippingProviderCode = this@PaymentsRequestViewModel.paymentsBreakdown?.shippingProviderCode,
                        )
                    ) {
                        is ApiOutcome.Empty -> {
                            // Empty is the success case for order creation; any outcome other than
                            // Empty or Error sets Idle.
                            CancelPaymentsResult.Success
                        }
                        is ApiOutcome.Error -> {
                            CancelPaymentsResult.Error(
                                result.apiError.message?.nullIfBlank())
                        }
                        else -> {
                            CancelPaymentsResult.Idle
                        }
                    }
            }
            // Tracked when the order request starts, not when it succeeds.
            analyticsHelper.trackConfirm(group = "SellerPayments", adId = this.listingInfo?.id)
        } else {
            mutableState.value = CancelPaymentsResult.Error()
        }
    }

    /**
     * This remote config flag gates the delivery selection, shipping cost and provider validators.
     */
    fun isDeliveryOptionsEnabled() = remoteConfig.isShippingEnabled()

    /**
     * True unless the cached own profile reports VALID.
     */
    fun isAdyenVerificationNeeded(): Boolean = !isAdyenVerified
}
