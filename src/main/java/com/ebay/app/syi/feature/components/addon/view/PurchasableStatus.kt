/*
 * Draws the purchase row of an add-on: a selection field beside a button that adds or removes the
 * add-on for the gatekeeper field's display price. The whole row is skipped when no gatekeeper
 * field or no price is found. The button's label, text colour and background are all read from
 * isAdded. A click flips that flag through toggleAdded() and then fires an event on the shared
 * event flow.
 */
package com.ebay.app.syi.feature.components.addon.view

import addon.events.EmptyAddOnEvent
import app.viewdata.addon.AddOnViewData
import app.viewdata.addon.findGateKeeper
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ebay.app.syi.adform.ui.events.EventFlow
import app.theme.ThemeAccessors
import adform.ui.common.BoldCaptionSm

@Composable
fun PurchasableStatus(
    addOnFeature: AddOnViewData,
    eventFlow: EventFlow
) {
    // Nothing is shown without a price to offer
    val field = addOnFeature.findGateKeeper()
    val price = field?.displayPrice ?: return
    // Weights 2 and 3 split the row width two to three, for example 200dp and 300dp in a 500dp
    // row. The 16dp end padding comes out of the selection field's share. Both children are 48dp
    // tall.
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AddOnSelectionField(
            modifier = Modifier
                .weight(2f)
                .padding(end = 16.dp)
                .height(48.dp),
            addOnFeature = addOnFeature,
            eventFlow = eventFlow
        )
        // A click on a non-editable add-on does nothing: there is no toggle and no event.
        TextButton(
            onClick = {
                if (addOnFeature.isAddOnEditable) {
                    addOnFeature.toggleAdded()
                    eventFlow.fireEvent(EmptyAddOnEvent())
                }
            },
            modifier = Modifier
                .weight(3f)
                .height(48.dp)
                .background(
                    if (addOnFeature.isAdded) {
                        ThemeAccessors.getElevationScheme()
                            .highlight()
                    } else {
                        ThemeAccessors.getElevationScheme()
                            .surface()
                    }
                ),
            border = BorderStroke(1.dp, ThemeAccessors.getElevationScheme().outline())
        ) {
            // Only the not-added label takes the accent colour. Both labels insert displayPrice
            // unchanged, so the wording is the only difference in their text.
            if (addOnFeature.isAdded) {
                Text(
                    "Added for $price",
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = TextStyle.BoldCaptionSm
                )
            } else {
                Text(
                    "Add for $price",
                    modifier = Modifier.fillMaxWidth(),
                    color = ThemeAccessors.getContentColors().accent(),
                    textAlign = TextAlign.Center,
                    style = TextStyle.BoldCaptionSm
                )
            }
        }
    }
}
