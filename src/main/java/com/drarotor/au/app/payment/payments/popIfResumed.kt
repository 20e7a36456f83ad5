package com.drarotor.au.app.payment.payments

import androidx.lifecycle.Lifecycle
import androidx.navigation.NavHostController

/**
 * Like navigateIfResumed, a pop requested while the current entry is not RESUMED is ignored.
 */
fun NavHostController.popIfResumed() {
    if (currentBackStackEntry?.lifecycle?.currentState == Lifecycle.State.RESUMED) {
        popBackStack()
    }
}
