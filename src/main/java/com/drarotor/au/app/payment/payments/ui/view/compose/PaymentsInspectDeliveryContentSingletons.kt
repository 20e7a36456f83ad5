/*
 * Holds the dispute dialog pieces as fixed Composable lambda values, each forwarding to one render
 * function in its matching object.
 */
package com.drarotor.au.app.payment.payments.ui.view.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object PaymentsInspectDeliveryContentSingletons {
    /**
     * The RowScope receiver is handed on as this, so these lambdas fit slots that expect a
     * RowScope receiver.
     */
    val submitButtonLambda: @Composable RowScope.() -> Unit = { DeliveryContentSubmitButtonLambda.renderSubmitButton(this) }
    val backButtonLambda: @Composable RowScope.() -> Unit = { DeliveryContentBackButtonLambda.renderBackButton(this) }
    val titleLambda: @Composable () -> Unit = { DeliveryContentTitleLambda.renderTitle() }
    val descriptionLambda: @Composable () -> Unit = { DeliveryContentDescriptionLambda.renderDescription() }
}
