/*
 * Shows the given text in the secondary neutral text color, alone in a full-width row with 8 dp of
 * space above it, left-aligned and vertically centered.
 */
package com.ebay.app.syi.adform.ui.dynamicviews.group

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.Text
import com.velderex.uicomponents.theme.ThemeColors

@Composable
fun DescriptionLengthView (startText: String) {
    // The row holds only the one text, so the arrangement and alignment just place that text at
    // the start.
    Row(modifier = Modifier.padding(top = 8.dp).fillMaxWidth(),
        horizontalArrangement = Arrangement. Start,
        verticalAlignment = Alignment .CenterVertically){

        Text(startText, color =  ThemeColors.neutralColors().textSecondary())

    }
}
