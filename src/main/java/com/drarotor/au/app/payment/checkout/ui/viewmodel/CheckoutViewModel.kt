/*
 * Holds checkout state: the ad being bought, the shipping address and the outcome of placing the
 * order. setPendingAdId must be called before placeOrder. placeOrder sends an order for that
 * single ad through the repository and publishes the result on order or on error, depending on its
 * type.
 */
package com.drarotor.au.app.payment.checkout.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drarotor.au.app.payment.checkout.repository.CheckoutRepository
import kotlinx.coroutines.launch
import app.orders.Address
import app.orders.BaseError
import app.orders.OrderDetails
import app.orders.UnknownError

class CheckoutViewModel internal constructor(
    private val repository: CheckoutRepository
) : ViewModel() {

    private val mutableOrder = MutableLiveData<OrderDetails?>()
    val order: LiveData<OrderDetails?>
        get() = mutableOrder

    private val mutableError = MutableLiveData<BaseError?>()
    val error: LiveData<BaseError?>
        get() = mutableError

    private val mutableShippingAddress = MutableLiveData<Address?>()
    val shippingAddress: LiveData<Address?>
        get() = mutableShippingAddress

    private var pendingAdId: String? = null

    fun setPendingAdId(adId: String?) {
        pendingAdId = adId
    }

    /**
     * With no pending ad ID, this publishes UnknownError without calling the repository.
     */
    fun placeOrder() {
        pendingAdId?.let {
            viewModelScope.launch {
                // A result that is neither OrderDetails nor BaseError changes no LiveData.
                when (val result = repository.createOrderForAd(it)) {
                    is OrderDetails -> mutableOrder.value = result
                    is BaseError -> mutableError.value = result
                }
            }
        } ?: kotlin.run { mutableError.value = UnknownError() }
    }

    fun setShippingAddress(shippingAddress: Address) {
        mutableShippingAddress.value = shippingAddress
    }

    fun reset() {

    }
}
