/*
 * Lists every option of a MultipleSelectionViewData as a checkbox followed by its name. The pairs
 * sit in a wrapping flow row, inside padding chosen by the framed flag. Selection state is read
 * and written through renderCheckbox using each option's id, so this composable only handles
 * layout.
 */
package com.ebay.app.syi.adform.ui.dynamicviews

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import adform.ui.common.createPadding
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.RegularBodyMd
import adform.ui.common.toPaddingModifier
import adform.viewdata.MultipleSelectionViewData
import adform.viewdata.SelectionOption
import com.google.accompanist.flowlayout.FlowRow

/**
 * The opt-in is needed because LocalMinimumInteractiveComponentEnforcement is an experimental
 * Material API.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MultiSelectionField(multipleSelectionViewData: MultipleSelectionViewData) {
    Column(
        modifier = createPadding(multipleSelectionViewData.viewData.isFramed).toPaddingModifier()
            .fillMaxWidth(),
        horizontalAlignment = Alignment.Start
    ) {

        // Option pairs wrap onto a new line when the width runs out, with 16dp between pairs on a
        // line and 8dp between lines.
        FlowRow(
            mainAxisSpacing = 16.dp,
            crossAxisSpacing = 8.dp
        ) {
            // The id is the key used for selection, and the name is the text shown next to the
            // box.
            multipleSelectionViewData.options.forEach { option: SelectionOption ->
                val (id, name) = option
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The checkbox keeps its own size instead of the minimum touch target
                    CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
                        // The option id is passed as the key, so toggling adds this id to the
                        // stored selection or removes it.
                        renderCheckbox(multipleSelectionViewData, id)
                    }
                    Spacer(modifier = Modifier.width(8.dp))
                    // The name has no click handling of its own, so only the checkbox changes the
                    // selection.
                    Text(
                        text = name,
                        style = TextStyle.RegularBodyMd()
                    )
                }
            }
        }
    }
}
