/*
 * Save callback for the shipping address form: builds an Address of type SHIPPING from seven form
 * states, passes it to onSaveClick and then calls onBackClick.
 */
package com.drarotor.au.app.payment.checkout.ui.view.compose

import app.orders.Address
import androidx.compose.runtime.MutableState
import com.drarotor.au.app.payment.checkout.model.AddressType

class ShippingAddressSaveAction(
    private val firstName: MutableState<String>,
    private val lastName: MutableState<String>,
    private val addressLine1: MutableState<String>,
    private val addressLine2: MutableState<String>,
    private val suburb: MutableState<String>,
    private val state: MutableState<String>,
    private val postcode: MutableState<String>,
    private val onBackClick: () -> Unit,
    private val onSaveClick: (address: Address) -> Unit
) : (() -> Unit) {

    override fun invoke() {
        // Values are read when the action runs, not when it is built, so edits made after
        // construction end up in the saved address.
        val address = Address(
            type = AddressType.SHIPPING,
            firstName = firstName.value,
            lastName = lastName.value,
            addressLine1 = addressLine1.value,
            addressLine2 = addressLine2.value,
            suburb = suburb.value,
            state = state.value,
            postcode = postcode.value
        )
        onSaveClick(address)
        onBackClick()
    }
}
