/*
 * Draws the lodge-dispute dialog description as one Text from a string resource; it takes no
 * parameters and holds no state.
 */
package com.drarotor.au.app.payment.payments.ui.view.compose

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.drarotor.au.app.payment.R

internal object DeliveryContentDescriptionLambda {
    @Composable
    fun renderDescription() {
        Text(text = stringResource(R.string.payments_order_lodge_dispute_dialog_description))
    }
}
