/*
 * Each invocation hands updateExpanded the opposite of isExpanded's current result for the wrapped
 * state.
 */
package com.drarotor.au.app.payment.checkout.ui.view.compose

import androidx.compose.runtime.MutableState

class ShippingAddressStateToggle(private val expanded: MutableState<Boolean>) : (() -> Unit) {

    override fun invoke() {
        updateExpanded(expanded, !isExpanded(expanded))
    }

}
