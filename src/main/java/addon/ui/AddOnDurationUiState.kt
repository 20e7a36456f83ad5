/*
 * Holds one duration option; the dropdown reads label and displayText.
 */
package addon.ui

data class AddOnDurationUiState(
    val label: String,
    val formattedPrice: String,
    val displayText: String,
    val price: Double,
    val days: Int,
)
