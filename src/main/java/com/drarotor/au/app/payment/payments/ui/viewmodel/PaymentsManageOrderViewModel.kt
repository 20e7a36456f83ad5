/*
 * Keeps two state flows for a manage-order screen: one for the order, its tracking-number entry
 * and shipping progress, and one for a separately fetched ribbon. handleIntent copies the order
 * reference, listing id, price details and seller flag from intent extras into private vars. It
 * then calls refresh, which starts the order load, the ribbon load and, only for sellers, a
 * listing-status fetch, each in its own coroutine on viewModelScope. Every loader reads those
 * vars, so handleIntent has to run first. Marking as shipped sends the tracking number and
 * provider to the repository, then reloads the ribbon after a pause.
 */
package com.drarotor.au.app.payment.payments.ui.viewmodel

import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.result.ApiOutcome
import payments.DeliveryProvider
import payments.PaymentsOrder
import com.drarotor.au.app.payment.payments.repository.PaymentsRepository
import app.prefs.UserPrefs
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Holds the state of the manage-order screen and the order ribbon.
 */
class PaymentsManageOrderViewModel(
    private val paymentsRepository: PaymentsRepository,
    private val loginPreferences: UserPrefs,
) : ViewModel() {

    private val _state = MutableStateFlow(PaymentsManageOrderUiState())
    val state: StateFlow<PaymentsManageOrderUiState> = _state

    private val _ribbonState = MutableStateFlow(RibbonUiState())
    val ribbonState: StateFlow<RibbonUiState> = _ribbonState

    /**
     * Stays null until handleIntent sets it. loadOrder, loadRibbon and markAsShipped all stop
     * early while it is null.
     */
    private var orderRef: String? = null
    private var adId: String? = null
    private var adPrice: String = ""
    private var priceType: String = ""
    private var isSeller: Boolean = false
    private var adStatus: String? = null

    val rawUserId: String get() = loginPreferences.rawUserId

    fun handleIntent(intent: Intent) {
        orderRef = intent.getStringExtra("ORDER_REF")
        adId = intent.getStringExtra("adId")
        adPrice = intent.getStringExtra("adPrice").orEmpty()
        priceType = intent.getStringExtra("priceType").orEmpty()
        isSeller = intent.getBooleanExtra("isSeller", false)
        _state.update {
            it.copy(
                listingImageUrl = intent.getStringExtra("adPicture").orEmpty(),
                listingTitle = intent.getStringExtra("adTitle").orEmpty(),
            )
        }
        // Runs only after every extra has been stored, because refresh and the loaders read those
        // fields.
        refresh()
    }

    fun refresh() {
        loadOrder()
        loadRibbon()
        if (isSeller) fetchAdStatus()
    }

    fun getAdPrice(): String = adPrice
    fun getPriceType(): String = priceType
    fun getAdStatus(): String? = adStatus
    fun setAdStatus(status: String?) { adStatus = status }
    fun isSeller(): Boolean = isSeller

    fun loadOrder() {
        // With no reference, error becomes an empty string, which is non-null and unlike the null
        // a started load resets it to, and no request is made.
        val ref = orderRef ?: run {
            _state.update { it.copy(error = "") }
            return
        }
        viewModelScope.launch {
            // Clears any earlier error before the request, so a stale message does not remain
            // while it runs.
            _state.update { it.copy(error = null) }
            when (val outcome = paymentsRepository.getOrderInfo(ref)) {
                is ApiOutcome.Success<*, *> -> {
                    // The cast expects the payload to be a PaymentsOrder; any other type throws
                    // ClassCastException inside the coroutine.
                    val order = outcome.data as PaymentsOrder
                    // Shipped follows the presence of a tracking number. For example, null
                    // shippingDetails gives shipped false and trackingNumber "".
                    _state.update {
                        it.copy(
                            order = order,
                            shipped = order.shippingDetails?.trackingNumber != null,
                            trackingNumber = order.shippingDetails?.trackingNumber.orEmpty(),
                        )
                    }
                }
                is ApiOutcome.Error -> _state.update {
                    it.copy(error = outcome.apiError.message ?: "")
                }
                else -> Unit
            }
        }
    }

    fun loadDeliveryProviders() {
        // Providers are fetched at most once while the result is non-null. A null result from the
        // repository leaves the next call free to fetch again.
        if (_state.value.deliveryProviders != null) return
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true) }
            val providers = paymentsRepository.getDeliveryProviders()
            _state.update { it.copy(isLoading = false, deliveryProviders = providers) }
        }
    }

    fun setTrackingNumber(trackingString: String) {
        _state.update { it.copy(trackingNumber = trackingString, trackingNumberError = null) }
    }

    fun setDeliveryProvider(provider: DeliveryProvider) {
        _state.update { it.copy(deliveryProvider = provider) }
    }

    fun markAsShipped() {
        // A provider the user picked wins over the order's stored providerCode. If neither exists,
        // provider is null and the guard below stops.
        val provider = _state.value.let { it.deliveryProvider?.code ?: it.order?.shippingDetails?.providerCode }
        val trackingNumber = _state.value.trackingNumber
        val ref = orderRef
        val listingId = adId
        // Missing identifiers set an empty, non-null error and send nothing.
        if (ref == null || listingId == null || provider == null) {
            _state.update { it.copy(trackingNumberError = "") }
            return
        }
        // Whitespace-only input such as "   " counts as blank and is rejected before any request.
        if (trackingNumber.isBlank()) {
            _state.update { it.copy(trackingNumberError = "Tracking number cannot be empty") }
            return
        }
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true) }
            when (val outcome = paymentsRepository.sendShippingInfo(ref, listingId, trackingNumber, provider)) {
                is ApiOutcome.Empty -> {
                    // An Empty outcome is the success case here. It marks the order shipped and
                    // clears the field error.
                    _state.update { it.copy(isLoading = false, shipped = true, trackingNumberError = null) }
                    // Waits 2000 ms before reloading the ribbon. Clearing the ViewModel cancels
                    // the coroutine and skips the reload.
                    delay(2000)
                    loadRibbon()
                }
                is ApiOutcome.Error -> _state.update {
                    it.copy(isLoading = false, trackingNumberError = outcome.apiError.message ?: "")
                }
                else -> _state.update { it.copy(isLoading = false) }
            }
        }
    }

    fun setShowMarkAsSold(showMarkAsSold: Boolean) {
        _state.update { it.copy(showMarkAsSold = showMarkAsSold) }
    }

    fun loadRibbon() {
        val ref = orderRef ?: return
        viewModelScope.launch {
            _ribbonState.update { it.copy(isLoading = true) }
            // The ribbon ends up null when the response is null, has no orderDetailsRibbon, or has
            // a null type.
            val ribbon = paymentsRepository.getOrderRibbonText(ref)
                ?.orderDetailsRibbon
                ?.takeIf { it.type != null }
            _ribbonState.update { it.copy(isLoading = false, ribbon = ribbon) }
        }
    }

    fun fetchAdStatus() {
        val listingId = adId ?: return
        val userId = loginPreferences.rawUserId
        viewModelScope.launch {
            val status = paymentsRepository.getUserAdDetails(userId, listingId)?.status
            setAdStatus(status)
            // Mark-as-sold shows only for a known status other than "DELETED". A null status hides
            // it.
            setShowMarkAsSold(status != null && status != "DELETED")
        }
    }
}
