/*
 * Supplies the back label for the lodge-dispute dialog as one Text from a string resource, drawn
 * inside the RowScope the caller passes in.
 */
package com.drarotor.au.app.payment.payments.ui.view.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.drarotor.au.app.payment.R

internal object DeliveryContentBackButtonLambda {
    @Composable
    fun renderBackButton(scope: RowScope) = with(scope) {
        Text(text = stringResource(R.string.payments_order_lodge_dispute_dialog_back))
    }
}
