package com.ebay.app.syi.adform.ui.items.photo.add.imageediting

/**
 * State of the editing screen: idle or saving
 */
sealed class EditingState {
    /**
     * Only two states, so a when over EditingState needs no else branch.
     */
    data object Idle : EditingState()

    data object Saving : EditingState()
}
