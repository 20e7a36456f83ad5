/*
 * Shows a full-width row, padded 8dp above, that holds one info text in the theme's link color.
 * Tapping the text logs a debug line and fires MicrochipInfoClickedEvent on the given EventFlow.
 */
package com.ebay.app.syi.adform.ui.dynamicviews.group

import android.util.Log
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.InfoText
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.adform.ui.events.MicrochipInfoClickedEvent
import com.velderex.uicomponents.theme.ThemeColors

@Composable
internal fun AddMicrochipInfo(text: String, eventFlow: EventFlow) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp),
    ) {
        // The modifier and color follow the named text argument positionally, so they must match
        // InfoText's parameter order.
        InfoText(text = text,
            Modifier.clickable( onClick = {
                Log.d("microchipNumber", "The info is clicked")
                eventFlow.fireEvent(MicrochipInfoClickedEvent)
            }
            ), ThemeColors.palette().linkColor())
    }
}
