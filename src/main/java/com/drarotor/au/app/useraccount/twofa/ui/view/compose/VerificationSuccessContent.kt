/*
 * Draws the success destination by padding OtpVerificationSuccessScreen with the Scaffold inset
 * and tagging it. Its Done action calls the onDoneClick supplied by the navigation host.
 */
package com.drarotor.au.app.useraccount.twofa.ui.view.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.navigation.NavBackStackEntry

internal class VerificationSuccessContent(
    private val innerPadding: PaddingValues,
    private val onDoneClick: () -> Unit
) {
    @Composable
    fun drawVerificationSuccess(scope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry) {
        // The "verificationSuccess" test tag matches the route name declared in
        // OtpVerificationNavigation.
        OtpVerificationSuccessScreen(onDoneClick = onDoneClick, modifier = Modifier
            .padding(innerPadding)
            .testTag("verificationSuccess"))
    }
}
