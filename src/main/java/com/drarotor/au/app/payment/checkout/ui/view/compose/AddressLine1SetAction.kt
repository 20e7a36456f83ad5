/*
 * Callback that writes each string it receives into the wrapped MutableState, with no other
 * effect.
 */
package com.drarotor.au.app.payment.checkout.ui.view.compose

import androidx.compose.runtime.MutableState

class AddressLine1SetAction(private val state: MutableState<String>) : (String) -> Unit {

    override fun invoke(value: String) {
        state.value = value
    }

}
