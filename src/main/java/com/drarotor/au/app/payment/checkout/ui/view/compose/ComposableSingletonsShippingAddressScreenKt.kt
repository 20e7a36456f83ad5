/*
 * Holds shared composable lambdas for the shipping address screen: button label content and a
 * preview of ShippingAddressForm. Each lambda is a property of a singleton object, so every caller
 * reuses one instance.
 */
package com.drarotor.au.app.payment.checkout.ui.view.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.drarotor.au.app.payment.R
import com.velderex.uicomponents.theme.AppTypography
import com.velderex.uicomponents.theme.themeColors

object ComposableSingletonsShippingAddressScreenKt {

    /**
     * Takes its colour from themeColors at composition time, so the label follows the active
     * theme.
     */
    val cancelButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.cancel_button),
            color = themeColors().secondaryButtonText,
            style = AppTypography.button
        )
    }

    /**
     * Uses the primary text colour, unlike the cancel label's secondary one.
     */
    val saveAddressButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.save_address_button),
            color = themeColors().primaryButtonText,
            style = AppTypography.button
        )
    }

    // Preview content: no address, no predictions and no-op callbacks.
    val shippingAddressPreview: @Composable () -> Unit = {
        ShippingAddressForm(null, emptyList(), {}, {}, {}, {})
    }
}
