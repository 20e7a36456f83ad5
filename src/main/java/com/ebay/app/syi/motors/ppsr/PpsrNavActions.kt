package com.ebay.app.syi.motors.ppsr

import com.ebay.app.syi.R
import v4.ActionDirections
import v4.NavDirections

/**
 * Actions start from the car background report destination; each id must exist in the navigation
 * graph.
 */
class PpsrNavActions {
    companion object {
        fun toFeaturePage(): NavDirections =
            ActionDirections(R.id.action_zentaLiaReportFragment_to_featurePageFragment)

        fun toWhereIsMyVin(): NavDirections =
            ActionDirections(R.id.action_zentaLiaReportFragment_to_whereIsMyVinFragment)
    }
}
