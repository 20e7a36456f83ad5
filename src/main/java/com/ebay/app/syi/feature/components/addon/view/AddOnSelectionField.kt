/*
 * Draws a dropdown for choosing an add-on option from the feature's view data, with the current
 * choice preselected. On a pick, it writes the choice back through selectAddOn and emits a view
 * event. Nothing is drawn when no option is selected or when fewer than two options exist.
 */
package com.ebay.app.syi.feature.components.addon.view

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.ebay.app.syi.adform.ui.dynamicviews.DropdownTextFieldWithCallback
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.adform.viewmodel.viewdata.AdTypeViewData
import com.ebay.app.syi.adform.viewmodel.viewdata.DropdownOptions
import com.ebay.app.syi.adform.viewmodel.viewdata.SelectionOption
import com.ebay.app.syi.feature.components.addon.viewmodel.AddOnOption
import com.ebay.app.syi.feature.components.addon.viewmodel.AddOnViewData
import com.ebay.app.syi.feature.components.addon.viewmodel.selectAddOn
import com.ebay.app.syi.feature.components.addon.viewmodel.selectedAddOn
import events.ViewEvents
import viewdata.CommonViewData

@Composable
fun AddOnSelectionField(
    modifier: Modifier,
    addOnFeature: AddOnViewData,
    eventFlow: EventFlow
) {
    // When no add-on is selected, the composable returns before the size check and draws nothing.
    val selectedOption: AddOnOption = selectedAddOn(addOnFeature) ?: return
    val options: List<AddOnOption> = addOnFeature.addOnOptions
    // The dropdown is only shown when there is more than one option to pick from.
    if (options.size <= 1) {
        return
    }
    // Each title joins name and price as strings, so an option named Highlight priced 5 shows as
    // "Highlight for 5".
    val selectionOptions: List<SelectionOption> = options.map { addOnOption: AddOnOption ->
        SelectionOption(
            id = addOnOption.id,
            title = addOnOption.name + " for " + addOnOption.price
        )
    }
    // The field label shows the selected option's name, and that option's id is the initial
    // selection.
    val syi = AdTypeViewData(
        syi = CommonViewData(label = selectedOption.name),
        options = DropdownOptions(selectionOptions),
        initialSelectedOptionId = selectedOption.id,
        inlineInstructionText = null,
        autoSyncSelection = true
    )
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // A null picked value becomes an empty id before it reaches selectAddOn. The event is
        // emitted only after selectAddOn has returned.
        DropdownTextFieldWithCallback(syi) { value ->
            selectAddOn(addOnFeature, value ?: "")
            eventFlow.emit(ViewEvents)
        }
    }
}
