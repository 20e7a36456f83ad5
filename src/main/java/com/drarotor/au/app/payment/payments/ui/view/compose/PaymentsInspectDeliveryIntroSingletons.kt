/*
 * Holds the delivery intro disclosure and date-button pieces as fixed Composable lambdas, each
 * calling one render function.
 */
package com.drarotor.au.app.payment.payments.ui.view.compose

import androidx.compose.runtime.Composable

internal object PaymentsInspectDeliveryIntroSingletons {
    val disclosureLambda: @Composable () -> Unit = { DeliveryIntroDisclosureLambda.renderDisclosure() }
    val dateButtonLambda: @Composable () -> Unit = { DeliveryIntroDateButtonLambda.renderDateButton() }
}
