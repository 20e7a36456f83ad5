/*
 * Composable that takes a continue callback receiving two strings, plus a modifier that defaults
 * to the empty Modifier.
 */
package com.drarotor.au.app.payment.payments.ui.view.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun PaymentsOptInPersonalDetailsContent(
    onContinueClick: (String, String) -> Unit,
    modifier: Modifier = Modifier,
) {
}
