/*
 * Builds car-series view data from a form Component, and turns a VehicleParameterResponse into a
 * CarSeriesOption. The component's common view data, default option and constraints seed
 * CarSeriesViewData, and its option list starts empty. A component without common view data gives
 * null, and so does a response without a specId.
 */
package app.motors.vehicleinfo

import androidx.compose.runtime.mutableStateOf
import app.component.Component
import app.vehicle.params.VehicleParameterResponse
import com.ebay.app.syi.adform.viewmodel.ConstraintMapper
import com.ebay.app.syi.adform.viewmodel.toCommonViewData
import com.ebay.app.syi.adform.viewmodel.toStringOrNull
import com.ebay.app.syi.adform.viewmodel.viewdata.fielddependencies.toRule

fun Component.toCarSeriesViewData(): CarSeriesViewData? {
    val commonViewData = toCommonViewData()
        ?: return null

    val selectedOptionId = this.componentAttributes?.defaultOption?.toStringOrNull()

    val constraintViewRules = ConstraintMapper.toConstraints(constraintList)

    // Only the first dependency that yields a rule is used, and any later ones are ignored.
    val globalVisibleRule =
        this.dependsOnList?.firstNotNullOfOrNull { it.toRule() }

    return CarSeriesViewData(
        vehicleInfoListState = mutableStateOf(listOf()),
        selectedOptionIdInit = selectedOptionId,
        commonViewData = commonViewData,
        validator = constraintViewRules,
        globalVisibleUpdater = globalVisibleRule
    )
}

fun VehicleParameterResponse.toCarSeriesOptionFromRequest(): CarSeriesOption? {
    return if (specId == null) {
        null
    } else {
        this.toCarSeriesOption()
    }
}
