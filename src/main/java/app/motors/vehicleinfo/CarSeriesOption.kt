/*
 * Holds one car series: its id, title, selected option and label–value spec pairs.
 */
package app.motors.vehicleinfo

data class CarSeriesOption(
    val id: String,
    val title: String,
    val selectedOption: String,
    val specs: List<Pair<String, String>>
)
