// Stand-in for the unserved Adyen Checkout SDK: the component for card (scheme) payments. It holds no card form: its pay
// button submits the card method with the configuration's amount, and the payment service (the app's server) decides.
// Actions and returning intents are reported as cancelled (see UnavailablePaymentComponent).
package com.adyen.checkout.card

import com.adyen.checkout.components.core.CheckoutConfiguration
import com.adyen.checkout.components.core.ComponentCallback
import com.adyen.checkout.components.core.PaymentComponentData
import com.adyen.checkout.components.core.PaymentComponentState
import com.adyen.checkout.components.core.PaymentMethod
import com.adyen.checkout.components.core.internal.UnavailablePaymentComponent
import com.adyen.checkout.components.core.internal.provider.PaymentComponentProvider
import com.adyen.checkout.ui.core.internal.ui.ButtonComponent
import org.json.JSONObject

class CardComponent private constructor(
    paymentMethod: PaymentMethod,
    checkoutConfiguration: CheckoutConfiguration,
    componentCallback: ComponentCallback<PaymentComponentState<*>>,
) : UnavailablePaymentComponent<PaymentComponentState<*>>(paymentMethod, checkoutConfiguration, componentCallback), ButtonComponent {

    override fun onShown() = Unit

    override fun submit() {
        val data = PaymentComponentData<Any>(
            paymentMethod = JSONObject().put("type", paymentMethod.type),
            amount = checkoutConfiguration.amount,
        )
        componentCallback.onSubmit(CardComponentState(data, isInputValid = true, isReady = true))
    }

    companion object {
        @JvmField
        val PROVIDER = PaymentComponentProvider<CardComponent, PaymentComponentState<*>> { paymentMethod, configuration, callback, _ ->
            CardComponent(paymentMethod, configuration, callback)
        }
    }
}
