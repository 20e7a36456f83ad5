/*
 * Singleton no-argument callback whose invoke has no effect.
 */
package com.drarotor.au.app.payment.checkout.ui.view.compose

object AddressLine1Empty : (() -> Unit) {

    // Intentionally does nothing.
    override fun invoke() {

    }

}
