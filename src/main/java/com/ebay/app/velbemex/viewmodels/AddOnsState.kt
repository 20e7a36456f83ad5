/*
 * Holds add-on cards, an optional help dialog, a selection flag and a formatted total, all
 * defaulting to empty.
 */
package com.ebay.app.velbemex.viewmodels

import addon.ui.AddOnCardUiState

data class AddOnsState(
    val cards: List<AddOnCardUiState> = emptyList(),
    val helpDialog: AddOnHelpDialogInfo? = null,
    val hasSelectedAddOns: Boolean = false,
    val formattedTotalPrice: String = ""
)
