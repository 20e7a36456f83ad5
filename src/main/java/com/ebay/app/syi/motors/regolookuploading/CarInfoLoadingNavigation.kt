/*
 * Holds the two fixed exits from the loading screen: one to the lookup success screen and one to
 * the failure screen. Each is an action id with no arguments.
 */
package com.ebay.app.syi.motors.regolookuploading

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.ebay.app.syi.R

/**
 * The private constructor means the class is used only through its companion functions.
 */
internal class CarInfoLoadingNavigation private constructor() {
    companion object {
        fun successAction(): NavDirections = ActionOnlyNavDirections(R.id.action_carInfoLoadingFragment_to_regoLookupSuccessFragment)
        fun failureAction(): NavDirections = ActionOnlyNavDirections(R.id.action_carInfoLoadingFragment_to_regoLookupFailureFragment)
    }
}
