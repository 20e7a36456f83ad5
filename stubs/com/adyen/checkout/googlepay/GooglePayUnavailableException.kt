// Stand-in for the unserved Adyen Checkout SDK: raised when Google Pay cannot be used; in this build it never can.
package com.adyen.checkout.googlepay

import com.adyen.checkout.core.exception.CheckoutException

class GooglePayUnavailableException : CheckoutException("Google Pay is not available on this device.")
