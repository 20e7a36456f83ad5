/*
 * Renders a dropdown-style form field for choosing a car series, and opens a dialog for the choice
 * when tapped. A remembered Boolean state drives the flow. A transparent overlay sets it to true,
 * and the dialog's dismiss sets it back to false. The same state object is also handed to
 * CarSeriesDialogField, so writes made there drive this field too. The row shows the mandatory
 * label only while isNvicEmpty() is true, the selected series when one exists, and chevron icons
 * chosen from the expanded flag.
 */
package com.ebay.app.syi.adform.ui.dynamicviews.motors.carseries

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.ebay.app.syi.adform.ui.dynamicviews.LargeDropdownSelectionField
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.FieldStyleProvider
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.IconUsingResource
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.majorText
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.supportText
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.adform.viewmodel.viewdata.motors.CarSeriesViewData
import com.velderex.uicomponents.R
import com.velderex.uicomponents.theme.ThemeColors
import colors.ColorProvider

@Suppress("FunctionName")
@Composable
internal fun CarSeriesField(
    carSeriesViewData: CarSeriesViewData,
    eventFlow: EventFlow
) {
    // Remembered so the open/closed flag survives recomposition; it starts closed.
    val expandedState = remember { mutableStateOf(false) }
    val style = FieldStyleProvider.fieldStyle(deterministic = true)
    val labelColor = ColorProvider.secondaryText()
    // Reading the value here during composition subscribes this composable, so each setExpanded
    // call recomposes it and shows or removes the dialog.
    val isExpanded = isExpanded(expandedState)

    // Min intrinsic height makes the Box as tall as the row's content, so the fillMaxHeight on the
    // Row and on the overlay match that height instead of taking all available space.
    Box(
        modifier = Modifier
            .height(IntrinsicSize.Min)
            .padding(style.padding)
    ) {

        Row(
            modifier = Modifier
                .fillMaxHeight()
                .align(Alignment.CenterStart)
                .background(ThemeColors.surface.background),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label is shown only while there is no NVIC; once one exists, the selected series
            // text stands without it.
            if (carSeriesViewData.isNvicEmpty()) {
                supportText(
                    carSeriesViewData.commonViewData.label,
                    isMandatory = true,
                    color = labelColor
                )
            }

            carSeriesViewData.selectedSeries?.let {
                majorText(
                    it,
                    modifier = Modifier.padding(top = 4.dp)
                )
            }

            // Both icons are composed and handed to the helper together with the expanded state
            LargeDropdownSelectionField(
                isExpanded,
                IconUsingResource(
                    iconResId = R.drawable.ic_chevron_up
                ),
                IconUsingResource(
                    iconResId = R.drawable.ic_dropdown
                )
            )
        }

        // Declared after the Row, so it is drawn on top and catches taps anywhere over the field,
        // including over the text and icons.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .clickable {
                    setExpanded(expandedState, true)
                },
            color = Color.Transparent
        ) {}

        if (isExpanded) {
            // Turning off the platform default width lets the dialog content decide its own width.
            Dialog(
                onDismissRequest = {
                    setExpanded(expandedState, false)
                },
                properties = DialogProperties(usePlatformDefaultWidth = false)
            ) {
                // Receives the same state object as this field, so any write it makes to it
                // changes isExpanded here on the next recomposition.
                CarSeriesDialogField(carSeriesViewData, expandedState, eventFlow)
            }
        }
    }
}

private fun isExpanded(state: MutableState<Boolean>): Boolean = state.value
/**
 * Both the overlay tap and the dialog's dismiss callback write through this helper.
 */
private fun setExpanded(expandedState: MutableState<Boolean>, newValue: Boolean) {
    expandedState.value = newValue
}
