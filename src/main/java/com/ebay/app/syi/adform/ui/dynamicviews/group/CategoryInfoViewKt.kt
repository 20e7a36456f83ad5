/*
 * Shows a full-width row with plain text followed by a link-colored phrase. Only the phrase is
 * clickable, and a tap fires CategoryInfoClickedEvent on the given EventFlow.
 */
package com.ebay.app.syi.adform.ui.dynamicviews.group

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.InfoText
import com.ebay.app.syi.adform.ui.events.CategoryInfoClickedEvent
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.velderex.uicomponents.theme.ThemeColors

@Composable
internal fun CategoryInfoView(eventFlow: EventFlow) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp),
    ) {
        InfoText(text = "To change category please")
        // The leading space separates this phrase from the text before it, because the two
        // InfoText calls sit side by side in one Row.
        InfoText(text = " create a new ad",
            Modifier.clickable( onClick = {
                eventFlow.fireEvent(CategoryInfoClickedEvent)
            }
            ), ThemeColors.palette().linkColor())
    }
}
