/*
 * Draws an add-on as a bordered, full-width card with no selection control of its own. The card
 * holds a title row and a subtitle caption. The title's subtitle is the first option's price
 * label. One alpha value is shared by the title and the caption, so both dim together.
 */
package com.ebay.app.syi.feature.components.addon.view

import app.viewdata.addon.AddOnViewData
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.ebay.app.syi.adform.ui.events.EventFlow
import app.theme.ThemeAccessors
import adform.ui.common.RegularCaptionMd
import adform.ui.common.Text as text

@Composable
fun AddOnFieldWithoutSelection(
    addOnViewData: AddOnViewData,
    eventFlow: EventFlow,
    modifier: Modifier = Modifier
) {

    // Nothing is shown while the add-on status is unknown
    if (addOnViewData.isUnknownStatus()) return

    // Fade out bundle-only add-ons
    val alphaState = if (addOnViewData.isBundleOnly) .5f else 1.0f

    // The 12dp bottom padding sits outside the border and spaces stacked cards apart. With zero
    // elevation, the 1dp border is the card's only visible edge.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = 12.dp),
        shape = RoundedCornerShape(4.dp),
        elevation = 0.dp,
        border = BorderStroke(1.dp, ThemeAccessors.getIconColors().border())
    ) {
        Column(
            Modifier
                .padding(12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Gets the same alpha as the caption below, for example 0.5 for a bundle-only add-on,
            // so the two stay equally faded.
            AddonTitle(
                addOnViewData = addOnViewData,
                eventFlow = eventFlow,
                alpha = alphaState,
                subtitle = addOnViewData.firstOptionPriceLabel()
            )

            Spacer(modifier = Modifier.height(8.dp))

            text(
                addOnViewData.subtitle,
                style = TextStyle.RegularCaptionMd,
                modifier = Modifier.alpha(alpha = alphaState)
            )
            // This trailing 4dp spacer adds to the column's 12dp padding below the caption.
            Spacer(modifier = Modifier.height(4.dp))
        }
    }
}
