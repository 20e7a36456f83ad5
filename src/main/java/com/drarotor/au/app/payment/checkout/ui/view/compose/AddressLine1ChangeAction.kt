/*
 * Forwards each new address-line-1 text to onAddressChange first, then writes the same text into
 * the shared MutableState.
 */
package com.drarotor.au.app.payment.checkout.ui.view.compose

import androidx.compose.runtime.MutableState

class AddressLine1ChangeAction(
    private val onAddressChange: (String) -> Unit,
    private val addressLine1: MutableState<String>
) : ((String) -> Unit) {

    override fun invoke(address: String) {
        onAddressChange(address)
        addressLine1.value = address
    }
}
