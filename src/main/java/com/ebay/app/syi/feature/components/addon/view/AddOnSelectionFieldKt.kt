/*
 * Shows a dropdown for picking one of an add-on's options, with the gatekeeper entry's label and
 * duration as the starting choice. Picking an entry writes the chosen key back into the add-on
 * view data and then fires an empty add-on event on the event flow.
 */
package com.ebay.app.syi.feature.components.addon.view

import addon.events.EmptyAddOnEvent
import app.viewdata.addon.AddOnViewData
import app.viewdata.addon.findGateKeeper
import app.viewdata.addon.setKey
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.ebay.app.syi.adform.ui.dynamicviews.DropdownTextFieldWithCallback
import com.ebay.app.syi.adform.ui.events.EventFlow
import app.syi.fielditem.CommonViewData
import adform.viewdata.SelectionOption
import adform.viewdata.SingleSelectionViewData
import adform.viewdata.toOptionsState

@Composable
fun AddOnSelectionField(modifier: Modifier, addOnFeature: AddOnViewData, eventFlow: EventFlow) {
    // With no gatekeeper found, the composable emits nothing and returns early.
    val gateKeeperViewData = addOnFeature.findGateKeeper() ?: return
    val addOnOptions = addOnFeature.addOnOptions
    // Zero or one option leaves nothing to choose, so no dropdown is drawn.
    if (addOnOptions.size > 1) {
        val selectionOptions =
            addOnOptions.map {
                // Each option is keyed by its duration, and its label joins the display option and
                // price, e.g. "Top ad" and "$5" give "Top ad for $5".
                SelectionOption(
                    it.duration,
                    it.displayOption + " for " + it.displayPrice,
                )
            }
        val selectionViewData =
            SingleSelectionViewData(
                commonViewData =
                    CommonViewData(
                        labelInitValue = gateKeeperViewData.displayOption,
                    ),
                optionsState = selectionOptions.toOptionsState(),
                selectedKeyInit = gateKeeperViewData.duration,
                validator = null,
                usedInFeaturePage = true,
            )
        Box(
            modifier = modifier,
            contentAlignment = Alignment.Center,
        ) {
            DropdownTextFieldWithCallback(
                dropdownTextViewData = selectionViewData,
            ) {
                // A null selection is stored as an empty key, and the key is set before the event
                // fires.
                addOnFeature.setKey(it ?: "")
                eventFlow.fireEvent(EmptyAddOnEvent())
            }
        }
    }
}
