/*
 * Shows a year field that opens a dropdown of options when tapped and reports the chosen option's
 * value to the caller, which owns the displayed text. One expanded flag drives the menu's
 * visibility, the chevron direction and the tap toggle, and both a selection and a dismissal set
 * it back to false. The field's measured width is stored after layout and reused to size the menu
 * so it lines up with the field.
 */
package com.ebay.app.domain.vip.ui.views.financecalculator

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import com.velderex.meteor.molecule.inputs.Input
import app.icons.IconScope
import icons.arrowChevronDown
import icons.arrowChevronUp

@Composable
fun YearSelectionDropdown(modifier: Modifier, data: YearSelectionDropdownComponent, value: String, onValueSelected: (String) -> Unit) {
    val expandedState = remember { mutableStateOf(false) }
    // Pixel width of the field from its last layout; it stays 0 until the field is first placed.
    var anchorWidthPx by remember { mutableStateOf(0) }

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // Create interaction source for click events
        val interactionSource = remember { MutableInteractionSource() }

        // onValueChange ignores edits, so the text changes only when the caller passes a new value
        // after a selection.
        Input(
            value = value,
            onValueChange = { },
            modifier = Modifier
                .clickable(interactionSource = interactionSource, indication = null) {
                    // Tapping while the menu is open closes it, and indication null means the tap
                    // shows no ripple.
                    expandedState.value = !expandedState.value
                }
                .onGloballyPositioned { coordinates -> anchorWidthPx = coordinates.size.width },
            label = data.label,
            singleLine = true,
            trailingIcon =
            if (expandedState.value) {
                IconScope.arrowChevronUp()
            } else {
                IconScope.arrowChevronDown()
            },
        )
        // The stored pixel width is converted to dp with the current density so the menu matches
        // the field's width, placed 4.dp below it.
        DropdownMenu(
            expanded = expandedState.value,
            onDismissRequest = { expandedState.value = false },
            modifier = Modifier.width(with(LocalDensity.current) { anchorWidthPx.toDp() }),
            offset = DpOffset(x =0.dp,y = 4.dp),
        ) {
            // Each option displays its label but reports its value.
            data.yearSelectionList.forEach {
                DropdownMenuItem(
                    onClick = {
                        onValueSelected(it.value)
                        expandedState.value = false
                    },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text(
                        text = it.label,
                        modifier = Modifier.padding(vertical = 4.dp)
                    )
                }
            }
        }
    }
}
