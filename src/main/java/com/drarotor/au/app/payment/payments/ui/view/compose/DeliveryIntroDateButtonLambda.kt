/*
 * Shows the delivery intro content with a fixed inspection date string and a start handler that
 * does nothing.
 */
package com.drarotor.au.app.payment.payments.ui.view.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal object DeliveryIntroDateButtonLambda {
    @Composable
    fun renderDateButton() {
        // remember keeps this same empty lambda across recompositions.
        val onDateClick = remember {
            {
            }
        }

        PaymentsInspectDeliveryIntroContent(
            inspectionDate = "12/05/2026",
            onStartClick = onDateClick,
        )
    }
}
