// Stand-in for the unserved Adyen Checkout SDK: the holder of the payment method type names. The app names the types it
// uses itself (its own extensions on this object), so the stand-in holds none.
package com.adyen.checkout.components.core

object PaymentMethodTypes
