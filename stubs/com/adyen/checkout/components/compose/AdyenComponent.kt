// Stand-in for the unserved Adyen Checkout SDK: the Compose entry points. get builds (and keeps, per key) the component of a provider;
// AdyenComponent shows it: a component with a pay button (ButtonComponent) shows that button; any other has no payment
// form, and showing it tells the component, which reports through the app's callback that the method is not available.
package com.adyen.checkout.components.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.adyen.checkout.components.core.CheckoutConfiguration
import com.adyen.checkout.components.core.ComponentCallback
import com.adyen.checkout.components.core.PaymentComponentState
import com.adyen.checkout.components.core.PaymentMethod
import com.adyen.checkout.components.core.internal.PaymentComponent
import com.adyen.checkout.components.core.internal.provider.PaymentComponentProvider
import com.adyen.checkout.ui.core.internal.ui.ButtonComponent
import com.adyen.checkout.ui.core.internal.ui.ViewableComponent

@Composable
fun <ComponentT : PaymentComponent, ComponentStateT : PaymentComponentState<*>> PaymentComponentProvider<ComponentT, ComponentStateT>.get(
    paymentMethod: PaymentMethod,
    checkoutConfiguration: CheckoutConfiguration,
    componentCallback: ComponentCallback<ComponentStateT>,
    key: String? = null,
): ComponentT = remember(this, paymentMethod, checkoutConfiguration, key) {
    get(paymentMethod, checkoutConfiguration, componentCallback, key)
}

@Composable
fun <T : ViewableComponent> AdyenComponent(component: T, modifier: Modifier = Modifier) {
    LaunchedEffect(component) {
        component.onShown()
    }
    Box(modifier = modifier) {
        if (component is ButtonComponent) {
            Button(onClick = component::submit) { Text("Pay") }
        }
    }
}
