/*
 * Singleton string callback whose invoke ignores its argument and has no effect.
 */
package com.drarotor.au.app.payment.checkout.ui.view.compose

object ShippingAddressStateEmpty : (String) -> Unit {

    // Intentionally does nothing.
    override fun invoke(value: String) {

    }
}
