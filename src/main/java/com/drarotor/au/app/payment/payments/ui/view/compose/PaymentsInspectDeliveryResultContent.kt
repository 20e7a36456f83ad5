/*
 * Supplies two fixed end-of-flow screens for inspect-and-pay orders, each filling the shared
 * ResultContent layout with an illustration, title, description and a close button. Each variant
 * differs only in the resources it passes and wires its single button to the caller's close
 * callback.
 */
package com.drarotor.au.app.payment.payments.ui.view.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString

import com.drarotor.au.app.payment.R

/**
 * Shown once funds have been released; the description is plain text wrapped as an
 * AnnotatedString.
 */
@Composable
fun PaymentsInspectDeliveryFundsReleasedContent(
    onRateSellerClick: () -> Unit,
    onCloseClick: () -> Unit,
) {
    ResultContent(
        drawRes = R.drawable.ils_payment_deal_inspect,
        title = stringResource(R.string.payments_order_inspect_funds_released_title),
        mainButtonText = stringResource(R.string.payments_button_close),
        mainAction = onCloseClick,
        description = AnnotatedString(stringResource(R.string.payments_order_inspect_funds_released_desc)),
    )
}

/**
 * Shown when the payment is paused, using the emergency-funds illustration.
 */
@Composable
fun PaymentsInspectDeliveryPaymentPausedContent(onCloseClick: () -> Unit) {
    ResultContent(
        drawRes = R.drawable.ils_emergency_funds,
        title = stringResource(R.string.payments_order_inspect_payment_paused_title),
        description = AnnotatedString(stringResource(R.string.payments_order_inspect_payment_paused_desc)),
        mainButtonText = stringResource(R.string.payments_button_close),
        mainAction = onCloseClick,
    )
}
