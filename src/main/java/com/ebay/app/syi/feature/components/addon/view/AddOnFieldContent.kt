/*
 * Routes an add-on to one of four bodies, checked in order: display text when nothing is selected,
 * the selected content, purchased content, then the editable form, which alone receives the event
 * flow.
 */
package com.ebay.app.syi.feature.components.addon.view

import addonmodel.PostAdTransmitter
import androidx.compose.runtime.Composable
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.feature.common.model.FeatureStatus

/**
 * Crossfade body of AddOnFieldImpl: picks the content for the add-on's current state.
 */
@Composable
internal fun AddOnFieldContent(
    hasSelection: Boolean,
    addOnViewData: PostAdTransmitter,
    eventFlow: EventFlow,
) {
    val text = addOnViewData.displayText
    if (!hasSelection && text != null) {
        AddOnDisplayText(text)
    } else {
        if (hasSelection) {
            AddOnSelectedContent(addOnViewData)
        } else {
            // Reached only when nothing is selected and the display text is null.
            if (addOnViewData.status == FeatureStatus.PURCHASED) {
                AddOnPurchasedContent(addOnViewData)
            } else {
                AddOnEditContent(addOnViewData, eventFlow)
            }
        }
    }
}
