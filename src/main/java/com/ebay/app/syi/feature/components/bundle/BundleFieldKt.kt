/*
 * Lays out every bundle option in a vertical column and handles taps on them. Selection is stored
 * in BundleViewData.selectedId, which is backed by Compose state, so writing it on a tap
 * recomposes the column with the new highlight. Purchased options can never be highlighted or
 * chosen.
 */
package com.ebay.app.syi.feature.components.bundle

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.feature.components.bundle.option.BundleOptionViewData

import bundle.option.BundleOptionField
import bundle.option.isNotPurchased

@Composable
fun BundleField(viewData: BundleViewData, eventFlow: EventFlow) {
    Column(
        modifier = Modifier
            .padding(top = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        viewData.bundleOptions.forEach {
            // An option is highlighted only when its id matches selectedId and it is not
            // purchased, so a purchased option whose id is selected still draws as unselected.
            BundleOptionField(
                bundleFeature = it,
                selected = (it.id == viewData.selectedId) && it.isNotPurchased
            ) {
                onBundleOptionClick(
                    option = it,
                    viewData = viewData,
                    flow = eventFlow
                )
            }
        }
    }
}

private fun onBundleOptionClick(
    option: BundleOptionViewData,
    viewData: BundleViewData,
    flow: EventFlow
) {
    // Taps on purchased options are ignored: selection is not changed and no event fires.
    if (option.isNotPurchased) {
        // Writing selectedId updates Compose state, which recomposes this field with the tapped
        // option highlighted.
        viewData.selectedId = option.id

        // The option is looked up again by id in the current list, and the event carries the first
        // entry with a matching id.
        viewData.bundleOptions.firstOrNull {
            it.id == option.id
        }?.let {
            flow.fireEvent(BundleOptionEvent(it))
        }
    }
}
