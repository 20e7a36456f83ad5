// Stand-in for the unserved Adyen Checkout SDK: the Google Pay component. Google Pay cannot be used here, so starting its screen reports
// GooglePayUnavailableException through the app's callback; showing the component alone reports nothing.
package com.adyen.checkout.googlepay

import com.adyen.checkout.components.core.CheckoutConfiguration
import com.adyen.checkout.components.core.ComponentCallback
import com.adyen.checkout.components.core.PaymentComponentState
import com.adyen.checkout.components.core.PaymentMethod
import com.adyen.checkout.components.core.internal.UnavailablePaymentComponent
import com.adyen.checkout.components.core.internal.provider.PaymentComponentProvider
import com.adyen.checkout.core.exception.CheckoutException

class GooglePayComponent private constructor(
    paymentMethod: PaymentMethod,
    checkoutConfiguration: CheckoutConfiguration,
    componentCallback: ComponentCallback<PaymentComponentState<*>>,
) : UnavailablePaymentComponent<PaymentComponentState<*>>(paymentMethod, checkoutConfiguration, componentCallback) {

    override fun unavailableError(): CheckoutException = GooglePayUnavailableException()

    override fun onShown() = Unit

    fun startGooglePayScreen() {
        reportError(unavailableError())
    }

    companion object {
        @JvmField
        val PROVIDER = PaymentComponentProvider<GooglePayComponent, PaymentComponentState<*>> { paymentMethod, configuration, callback, _ ->
            GooglePayComponent(paymentMethod, configuration, callback)
        }
    }
}
