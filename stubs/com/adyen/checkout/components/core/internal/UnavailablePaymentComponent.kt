// Stand-in for the unserved Adyen Checkout SDK: what every payment component of this build does. No payment provider can be reached, so a
// component reports through the app's ComponentCallback that its method is not available once it is shown, and
// reports an action or a returning intent as cancelled. It never calls onSubmit: no payment ever succeeds.
package com.adyen.checkout.components.core.internal

import android.app.Activity
import android.content.Intent
import com.adyen.checkout.components.core.CheckoutConfiguration
import com.adyen.checkout.components.core.ComponentCallback
import com.adyen.checkout.components.core.ComponentError
import com.adyen.checkout.components.core.PaymentComponentState
import com.adyen.checkout.components.core.PaymentMethod
import com.adyen.checkout.components.core.action.Action
import com.adyen.checkout.core.exception.CheckoutException
import com.adyen.checkout.ui.core.internal.ui.ViewableComponent

abstract class UnavailablePaymentComponent<ComponentStateT : PaymentComponentState<*>>(
    val paymentMethod: PaymentMethod,
    val checkoutConfiguration: CheckoutConfiguration,
    protected val componentCallback: ComponentCallback<ComponentStateT>,
) : PaymentComponent, ViewableComponent, ActionHandlingComponent {

    protected open fun unavailableError(): CheckoutException =
        CheckoutException("Payment method '${paymentMethod.type}' is not available.")

    protected fun reportError(exception: CheckoutException) {
        componentCallback.onError(ComponentError(exception))
    }

    override fun onShown() {
        reportError(unavailableError())
    }

    override fun handleAction(action: Action, activity: Activity) {
        reportError(CheckoutException("Action '${action.type}' was cancelled: payments are not available."))
    }

    override fun handleIntent(intent: Intent) {
        reportError(CheckoutException("Payment was cancelled: payments are not available."))
    }
}
