package com.ebay.app.syi.adform.ui.dynamicviews

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import adform.ui.common.IconUsingResource
import adform.ui.common.MajorText
import adform.ui.common.PlaceHolderText
import com.ebay.app.syi.adform.ui.events.ComponentTypeEvent
import com.ebay.app.syi.adform.ui.events.EventFlow
import adform.viewdata.LabelViewData

/**
 * A clickable field which emits a click event via `emitClickEvent()`.
 * If a value is present, it is shown instead of the placeholder text.
 */
@Composable
internal fun LabelField(labelViewData: LabelViewData, eventFlow: EventFlow)
{
    // The whole row is the click target, not just the text or the icons.
    Row(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth()
            .clickable {
                emitClickEvent(eventFlow, labelViewData)
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text all the space left between the two icons, which keeps the end
        // icon pinned to the row's end.
        val textModifier =
            Modifier
                .padding(start = 8.dp)
                .weight(1f)

        IconUsingResource(labelViewData.startIcon)
        // An empty currentValue falls back to the field's placeholder.
        if (labelViewData.currentValue.isNotEmpty()) {
            MajorText(
                modifier = textModifier,
                text = labelViewData.currentValue
            )
        } else {
            PlaceHolderText(
                modifier = textModifier,
                text = labelViewData.viewData.placeHolder
            )
        }
        IconUsingResource(labelViewData.endIcon)
    }
}


private fun emitClickEvent(eventFlow: EventFlow, labelViewData: LabelViewData) {
    // The event carries only the field's component type, not the current value.
    eventFlow.fireEvent(ComponentTypeEvent(labelViewData.viewData.componentType))
}
