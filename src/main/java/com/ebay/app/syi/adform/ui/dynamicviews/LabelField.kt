package com.ebay.app.syi.adform.ui.dynamicviews

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ebay.app.syi.adform.ui.common.ResourceIcon
import com.ebay.app.syi.adform.ui.common.majorText
import com.ebay.app.syi.adform.ui.common.placeHolderText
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

        ResourceIcon(labelViewData.startIcon)
        // An empty currentValue falls back to the tag's placeholder.
        if (labelViewData.currentValue.isNotEmpty()) {
            majorText(
                modifier = textModifier,
                text = labelViewData.currentValue
            )
        } else {
            placeHolderText(
                modifier = textModifier,
                text = labelViewData.tag.placeholder
            )
        }
        ResourceIcon(labelViewData.endIcon)
    }
}


private fun emitClickEvent(eventFlow: EventFlow, labelViewData: LabelViewData) {
    // The event carries only the tag's component type, not the current value.
    eventFlow.fireEvent(ComponentTypeEvent(labelViewData.tag.componentType))
}
