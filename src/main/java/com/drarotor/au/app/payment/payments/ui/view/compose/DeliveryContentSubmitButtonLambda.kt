/*
 * Draws the lodge-dispute dialog submit label as bold Text within a caller's RowScope, so it can
 * sit in a button row.
 */
package com.drarotor.au.app.payment.payments.ui.view.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.drarotor.au.app.payment.R

internal object DeliveryContentSubmitButtonLambda {
    @Composable
    fun renderSubmitButton(scope: RowScope) = with(scope) {
        Text(
            text = stringResource(R.string.payments_order_lodge_dispute_dialog_submit),
            fontWeight = FontWeight.Bold,
        )
    }
}
