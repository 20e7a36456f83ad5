/*
 * Picks which add-on field to draw. The card without a selection control is used when
 * selectFirstOptionIfEnabled() returns true, and the variant with one otherwise. Both get the same
 * view data and event flow.
 */
package com.ebay.app.syi.feature.components.addon.view

import app.viewdata.addon.AddOnViewData
import androidx.compose.runtime.Composable
import com.ebay.app.syi.adform.ui.events.EventFlow

@Composable
fun AddonField(
    addOnViewData: AddOnViewData,
    eventFlow: EventFlow
) {
    if(addOnViewData.selectFirstOptionIfEnabled()) {
        AddOnFieldWithoutSelection(
            addOnViewData = addOnViewData,
            eventFlow = eventFlow
        )
    } else {
        AddOnFieldWithSelection(
            addOnViewData = addOnViewData,
            eventFlow = eventFlow
        )
    }
}
