// Stand-in for the unserved Adyen Checkout SDK: a component created for one payment method.
package com.adyen.checkout.components.core.internal

interface PaymentComponent
