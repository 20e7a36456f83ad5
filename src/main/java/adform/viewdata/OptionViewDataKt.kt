/*
 * Converts backend data into selection models. A vehicle parameter becomes a key/value option only
 * when both its id and description are present. A component becomes a single-selection field
 * carrying deduplicated options, its initial value, its constraints and a read-only flag.
 */
package adform.viewdata

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.component.Component
import com.ebay.app.syi.adform.viewmodel.ConstraintMapper
import com.ebay.app.syi.adform.viewmodel.FalconViewDataProvider
import com.ebay.app.syi.adform.viewmodel.toCommonViewData
import app.vehicle.params.VehicleParameterResponse

fun VehicleParameterResponse.toOptionViewData(): SelectionOption? {
    return if (id != null && description != null) {
        SelectionOption(key = id, value = description)
    } else {
        null
    }
}

fun List<SelectionOption>.toOptionsState(): MutableState<List<SelectionOption>> {
    return mutableStateOf(this)
}

fun Component.toDropdownViewData(): SingleSelectionViewData? {
    // Only the DROPDOWN_FIELD subtype passes true as the flag to toCommonViewData.
    val isInitialError = componentAttributes?.componentSubType == "DROPDOWN_FIELD"
    val viewData = toCommonViewData(isInitialError) ?: return null
    // A component without attributes returns null even though its common data was built.
    val attributes = componentAttributes ?: return null

    val optionsViewData = attributes.options?.let {
        with(FalconViewDataProvider.Mapper) { it.distinctOptions() }
    } ?: emptyList()

    // needUpdateByEvent becomes true whenever no options were found; otherwise the existing flag
    // is kept.
    val commonViewData = viewData.copy(
        needUpdateByEvent = viewData.needUpdateByEvent || optionsViewData.isEmpty()
    )

    // A null readOnly counts as false.
    return SingleSelectionViewData(
        commonViewData = commonViewData, optionsState = mutableStateOf(optionsViewData),
        selectedKeyInit = FalconViewDataProvider.getComponentValue(this),
        validator = ConstraintMapper.toConstraints(constraintList),
        readOnly = readOnly == true
    )
}
