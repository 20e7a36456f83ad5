package com.drarotor.au.app.payment.payments

import androidx.lifecycle.Lifecycle
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder

/**
 * Navigates with the given options only while the current entry is RESUMED, so a repeated tap
 * during a transition does not push the route twice.
 */
fun NavHostController.navigateSafely(route: String, builder: NavOptionsBuilder.() -> Unit = {}) {
    if (currentBackStackEntry?.lifecycle?.currentState == Lifecycle.State.RESUMED) {
        navigate(route, builder)
    }
}
