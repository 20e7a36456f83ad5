/*
 * Builds a CarSeriesOption only when specId, title, selectedOption and specs are all present, and
 * otherwise returns null.
 */
package app.motors.vehicleinfo

import app.vehicle.params.VehicleParameterResponse

fun VehicleParameterResponse.toCarSeriesOption(): CarSeriesOption? {
    return if (specId != null && title != null && selectedOption != null) {
        // A spec with no label or no value is dropped. An empty specs list still gives an option,
        // with no specs.
        val selectedOptionSpecs = specs?.mapNotNull { optionSpec1 ->
            val label = optionSpec1.label
            val value = optionSpec1.value
            if (label != null && value != null) {
                label to value
            } else {
                null
            }
        } ?: return null
        CarSeriesOption(
            id = this.specId!!,
            title = this.title!!,
            selectedOption = this.selectedOption!!,
            specs = selectedOptionSpecs
        )
    } else {
        null
    }
}
