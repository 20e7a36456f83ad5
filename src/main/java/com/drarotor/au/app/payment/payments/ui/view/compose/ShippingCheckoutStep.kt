/*
 * Checkout steps in order, each holding its title string resource.
 */
package com.drarotor.au.app.payment.payments.ui.view.compose

import com.drarotor.au.app.payment.R

enum class ShippingCheckoutStep(val title: Int) {
    SHIPPING(R.string.payments_checkout_step_shipping),
    PAYMENT(R.string.payments_checkout_step_payment),

}
