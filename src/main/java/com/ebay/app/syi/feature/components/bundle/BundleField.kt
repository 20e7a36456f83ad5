/*
 * Shows each bundle option from the view data as a row in a top-padded column; clicking a
 * selectable row stores its id as the selection and emits a CategoryNode event built from that
 * option.
 */
package com.ebay.app.syi.feature.components.bundle

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.feature.components.bundle.option.BundleOptionField
import com.ebay.app.syi.feature.components.bundle.option.BundleOptionStatus

@Composable
fun renderBundleField(viewData: BundleViewData, eventFlow: EventFlow) {
    Column(
        modifier = Modifier.padding(top = 12.dp),
    ) {
        // A row shows as selected only when its id matches selectedId and the option is still
        // selectable.
        viewData.bundleOptionList.forEach { bundle ->
            BundleOptionField(
                option = bundle,
                selected = bundle.id == viewData.selectedId && BundleOptionStatus.isSelectable(bundle),
                onClick = {
                    // Only selectable options change the selection and emit an event
                    if (BundleOptionStatus.isSelectable(bundle)) {
                        viewData.setSelectedId(bundle.id)
                        // find returns the first option with this id, so duplicate ids make the
                        // event carry the earliest such option rather than the clicked one.
                        viewData.bundleOptionList.find { it.id == bundle.id }?.run {
                            eventFlow.emit(
                                CategoryNode(this),
                            )
                        }
                    }
                },
            )
        }
    }
}
