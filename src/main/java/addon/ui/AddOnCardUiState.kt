/*
 * Immutable snapshot of one add-on card, from which AddOnCard reads its title, status, labels,
 * durations, selection and price.
 */
package addon.ui

import com.ebay.app.velbemex.ui.v2.addons.AddOnCardStatus

/**
 * selectedDurationIndex points into durations. displayPrice is ready-made text, while
 * selectedPrice holds the numeric amount.
 */
data class AddOnCardUiState(
    val id: String,
    val featureType: String,
    val title: String,
    val subtitle: String,
    val status: AddOnCardStatus,
    val isEnabled: Boolean,
    val isBooked: Boolean,
    val isSelected: Boolean,
    val isEditable: Boolean,
    val disabledText: String?,
    val purchasedText: String?,
    val durations: List<AddOnDurationUiState>,
    val selectedDurationIndex: Int,
    val displayPrice: String,
    val selectedPrice: Double,
    val helpTitle: String,
    val helpBody: String?,
    val helpImageUrl: String?
)
