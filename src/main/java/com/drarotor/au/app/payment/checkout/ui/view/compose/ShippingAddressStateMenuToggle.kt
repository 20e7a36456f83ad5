/*
 * Callback that passes the negation of isExpanded(expanded) to updateExpanded each time it is
 * invoked.
 */
package com.drarotor.au.app.payment.checkout.ui.view.compose

import androidx.compose.runtime.MutableState

class ShippingAddressStateMenuToggle(private val expanded: MutableState<Boolean>) : () -> Unit {

    override fun invoke() {
        updateExpanded(expanded, !isExpanded(expanded))
    }
}
