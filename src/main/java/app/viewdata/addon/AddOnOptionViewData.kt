/*
 * Immutable display and pricing data for one add-on option.
 */
package app.viewdata.addon

data class AddOnOptionViewData(
    val price: Double,
    val displayOption: String,
    val displayPrice: String,
    val duration: String,
    val featureType: String
)
