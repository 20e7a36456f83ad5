/*
 * Composable that emits one dropdown menu item per Australian state or territory code, always in
 * the listed order.
 */
package com.drarotor.au.app.payment.checkout.ui.view.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
fun ShippingAddressStateDropdown(
    scope: ColumnScope,
    onStateSelect: (String) -> Unit,
    expanded: MutableState<Boolean>
) {
    val states = listOf("NSW", "VIC", "QLD", "WA", "SA", "TAS", "ACT", "NT")

    for (state in states) {
        // Keyed on onStateSelect and state, so each lambda is rebuilt only when either changes; a
        // click reports the code, then passes false to updateExpanded.
        val onClick = remember(onStateSelect, state) { { onStateSelect(state); updateExpanded(expanded, false) } }
        DropdownMenuItem(onClick = onClick) {
            Text(state)
        }
    }
}
