// Stand-in for the unserved Adyen Checkout SDK: the error every component reports through its callback.
package com.adyen.checkout.core.exception

open class CheckoutException(message: String, cause: Throwable? = null) : RuntimeException(message, cause)
