// Stand-in for the unserved Adyen Checkout SDK: the component for instant (redirect) payments; it reports the method as not available (see UnavailablePaymentComponent).
package com.adyen.checkout.instant

import com.adyen.checkout.components.core.CheckoutConfiguration
import com.adyen.checkout.components.core.ComponentCallback
import com.adyen.checkout.components.core.PaymentComponentState
import com.adyen.checkout.components.core.PaymentMethod
import com.adyen.checkout.components.core.internal.UnavailablePaymentComponent
import com.adyen.checkout.components.core.internal.provider.PaymentComponentProvider

class InstantPaymentComponent private constructor(
    paymentMethod: PaymentMethod,
    checkoutConfiguration: CheckoutConfiguration,
    componentCallback: ComponentCallback<PaymentComponentState<*>>,
) : UnavailablePaymentComponent<PaymentComponentState<*>>(paymentMethod, checkoutConfiguration, componentCallback) {

    companion object {
        @JvmField
        val PROVIDER = PaymentComponentProvider<InstantPaymentComponent, PaymentComponentState<*>> { paymentMethod, configuration, callback, _ ->
            InstantPaymentComponent(paymentMethod, configuration, callback)
        }
    }
}
