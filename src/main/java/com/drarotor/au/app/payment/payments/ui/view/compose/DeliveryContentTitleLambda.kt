/*
 * Draws the lodge-dispute dialog title as one Text from a string resource, with no parameters or
 * state.
 */
package com.drarotor.au.app.payment.payments.ui.view.compose

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.drarotor.au.app.payment.R

internal object DeliveryContentTitleLambda {
    @Composable
    fun renderTitle() {
        Text(text = stringResource(R.string.payments_order_lodge_dispute_dialog_title))
    }
}
