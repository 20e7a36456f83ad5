// Stand-in for the unserved Adyen Checkout SDK: the callbacks through which a payment component reports submit, additional details and errors.
package com.adyen.checkout.components.core

interface ComponentCallback<ComponentStateT : PaymentComponentState<*>> {
    fun onSubmit(state: ComponentStateT)
    fun onAdditionalDetails(actionComponentData: ActionComponentData) {}
    fun onError(componentError: ComponentError)
}
