/*
 * Composable icon button that toggles the dropdown's expanded flag and draws the dropdown icon
 * rotated by that flag.
 */
package com.drarotor.au.app.payment.checkout.ui.view.compose

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.draw.rotate
import com.drarotor.au.app.payment.R
import com.velderex.uicomponents.R as UiR

@Composable
fun ShippingAddressStateIconButton(expanded: MutableState<Boolean>) {
    // With no keys, remember creates this lambda once and keeps the expanded state from the first
    // composition; it hands updateExpanded the opposite of isExpanded.
    val onClick = remember { { updateExpanded(expanded, !isExpanded(expanded)) } }
    IconButton(
        onClick = onClick,
        modifier = Modifier.clearAndSetSemantics { }
    ) {
        Icon(
            imageVector = ImageVector.vectorResource(id = UiR.drawable.ic_dropdown),
            contentDescription = stringResource(id = R.string.shipping_address_state),
            modifier = Modifier.rotate(if (isExpanded(expanded)) 180f else 0f)
        )
    }
}
