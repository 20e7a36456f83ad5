// Stand-in for the unserved Adyen Checkout SDK: the state a payment component hands to ComponentCallback.onSubmit.
package com.adyen.checkout.components.core

interface PaymentComponentState<PaymentMethodDetailsT> {
    val data: PaymentComponentData<PaymentMethodDetailsT>
    val isInputValid: Boolean
    val isReady: Boolean
    val isValid: Boolean get() = isInputValid && isReady
}
