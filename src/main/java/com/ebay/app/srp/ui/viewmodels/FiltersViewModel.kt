/*
 * Holds filter state for Compose. The card view type starts as GALLERY_VIEW, and each layout
 * carries its own Int type code.
 */
package com.ebay.app.srp.ui.viewmodels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

class FiltersViewModel : ViewModel() {

    enum class SRPCardViewType(val type: Int) {
        GALLERY_VIEW(1),
        GRID_VIEW(2)
    }

    private var cardViewType: MutableState<SRPCardViewType> = mutableStateOf(SRPCardViewType.GALLERY_VIEW)

}
