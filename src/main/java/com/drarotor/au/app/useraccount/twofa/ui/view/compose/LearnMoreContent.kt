/*
 * Draws the learn-more destination by holding the Scaffold padding and link callback, then
 * rendering OtpVerificationLearnMore padded and test-tagged.
 */
package com.drarotor.au.app.useraccount.twofa.ui.view.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.navigation.NavBackStackEntry

internal class LearnMoreContent(
    private val innerPadding: PaddingValues,
    private val onLinkClick: (String) -> Unit,
) {
    @Composable
    fun drawLearnMore(animatedVisibilityScope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry) {
        // The "learnMore" test tag matches the route name, and link clicks pass unchanged to the
        // callback supplied by OtpVerificationNavigation.
        OtpVerificationLearnMore(modifier = Modifier
            .padding(innerPadding)
            .testTag("learnMore"), onLinkClick = onLinkClick)
    }
}
