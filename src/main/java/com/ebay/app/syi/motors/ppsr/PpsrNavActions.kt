/*
 * Wraps two navigation action ids from the app's resources as argument-free NavDirections, one for
 * the feature page and one for the VIN help page.
 */
package com.ebay.app.syi.motors.ppsr

import com.ebay.app.syi.R
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class PpsrNavActions {
    companion object {
        fun toFeaturePage(): NavDirections =
            ActionOnlyNavDirections(R.id.action_zentaLiaReportFragment_to_featurePageFragment)

        fun toWhereIsMyVin(): NavDirections =
            ActionOnlyNavDirections(R.id.action_zentaLiaReportFragment_to_whereIsMyVinFragment)
    }
}
