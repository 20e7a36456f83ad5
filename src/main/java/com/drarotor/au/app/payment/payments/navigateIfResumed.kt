package com.drarotor.au.app.payment.payments

import androidx.lifecycle.Lifecycle
import androidx.navigation.NavHostController

/**
 * Navigates only while the current entry is RESUMED; a call made mid-transition (a second tap) is
 * dropped rather than queued.
 */
fun NavHostController.navigateIfResumed(route: String) {
    if (currentBackStackEntry?.lifecycle?.currentState == Lifecycle.State.RESUMED) {
        navigate(route)
    }
}
