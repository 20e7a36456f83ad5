// Stand-in for the unserved Adyen Checkout SDK: the component for card (scheme) payments; it reports the method as not available (see UnavailablePaymentComponent).
package com.adyen.checkout.card

import com.adyen.checkout.components.core.CheckoutConfiguration
import com.adyen.checkout.components.core.ComponentCallback
import com.adyen.checkout.components.core.PaymentComponentState
import com.adyen.checkout.components.core.PaymentMethod
import com.adyen.checkout.components.core.internal.UnavailablePaymentComponent
import com.adyen.checkout.components.core.internal.provider.PaymentComponentProvider

class CardComponent private constructor(
    paymentMethod: PaymentMethod,
    checkoutConfiguration: CheckoutConfiguration,
    componentCallback: ComponentCallback<PaymentComponentState<*>>,
) : UnavailablePaymentComponent<PaymentComponentState<*>>(paymentMethod, checkoutConfiguration, componentCallback) {

    companion object {
        @JvmField
        val PROVIDER = PaymentComponentProvider<CardComponent, PaymentComponentState<*>> { paymentMethod, configuration, callback, _ ->
            CardComponent(paymentMethod, configuration, callback)
        }
    }
}
