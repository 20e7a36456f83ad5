// Stand-in for the unserved Adyen Checkout SDK: builds the component for a payment method with the app's callback.
package com.adyen.checkout.components.core.internal.provider

import com.adyen.checkout.components.core.CheckoutConfiguration
import com.adyen.checkout.components.core.ComponentCallback
import com.adyen.checkout.components.core.PaymentComponentState
import com.adyen.checkout.components.core.PaymentMethod
import com.adyen.checkout.components.core.internal.PaymentComponent

fun interface PaymentComponentProvider<ComponentT : PaymentComponent, ComponentStateT : PaymentComponentState<*>> {
    fun get(
        paymentMethod: PaymentMethod,
        checkoutConfiguration: CheckoutConfiguration,
        componentCallback: ComponentCallback<ComponentStateT>,
        key: String?,
    ): ComponentT
}
