/*
 * Keeps the payments title composable in one object-level lambda, created once, that calls
 * renderPaymentsTitle.
 */
package com.ebay.app.settings.ui.views.compose

import androidx.compose.runtime.Composable

internal object PaymentsSettingsScreenSingletons {
    val paymentsSettingsLambda: @Composable () -> Unit = {
        PaymentsSettingsTitleLambda.renderPaymentsTitle()
    }
}
