// Stand-in for the unserved Adyen Checkout SDK: the error a component reports through ComponentCallback.onError.
package com.adyen.checkout.components.core

import com.adyen.checkout.core.exception.CheckoutException

class ComponentError(val exception: CheckoutException) {
    val errorMessage: String get() = exception.message.orEmpty()
}
