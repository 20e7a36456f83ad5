/*
 * Renders a dropdown-style form field for choosing a car series: a row shows the field label while
 * nothing is chosen, the current text when there is one, and a chevron icon. A transparent surface
 * laid over the row sets a remembered expanded flag. That flag composes a Dialog hosting
 * CarSeriesDialogField, which is handed the same MutableState and the EventFlow.
 */
package carseries

import adform.ui.common.IconUsingResource
import adform.ui.common.MajorText
import adform.ui.common.SupportText
import adform.ui.common.createPadding
import app.motors.vehicleinfo.CarSeriesViewData
import app.syi.fielditem.getLabelColor
import app.theme.ThemeAccessors
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.ebay.app.syi.adform.ui.dynamicviews.pickOne
import com.ebay.app.syi.adform.ui.events.EventFlow
import com.velderex.uicomponents.R

@Composable
fun CarSeriesField(
    carSeriesViewData: CarSeriesViewData,
    eventFlow: EventFlow,
) {
    // The state itself is handed to the dialog so it can close itself.
    val expandedState = remember { mutableStateOf(false) }
    // Delegating to the shared MutableState means a write made from inside the dialog recomposes
    // this field too.
    var expanded by expandedState

    val labelColor = getLabelColor()
    val innerPadding = createPadding(true)
    // IntrinsicSize.Min fits the Box to the Row's minimum intrinsic height, so the fillMaxSize
    // overlay covers the row rather than stretching past it.
    Box(
        modifier = Modifier
            .height(IntrinsicSize.Min)
            .padding(innerPadding.toPaddingValues()),
    ) {
        // SpaceBetween pushes the icon to the far edge, whatever text precedes it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.Center)
                .background(ThemeAccessors.iconColors.surface),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // The label and the selected text are independent: both, either or neither may show.
            if (carSeriesViewData.hasNoSelection()) {
                SupportText(
                    text = carSeriesViewData.viewData.label,
                    color = labelColor
                )
            }
            carSeriesViewData.text?.let { text ->
                MajorText(
                    text = text,
                    modifier = Modifier.padding(top = 4.dp),
                )
            }
            // Both chevron resources are passed with the expanded flag, so the icon follows
            // whether the dialog is open.
            IconUsingResource(
                expanded.pickOne(arrowDropUp = R.drawable.ic_chevron_up, arrowDropDown = R.drawable.ic_dropdown)
            )
        }
        // Transparent overlay that opens the dialog when the field is tapped.
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .clickable { expanded = true },
            content = {},
            color = Color.Transparent
        )
        // The Dialog exists only while expanded is true; a dismiss request such as a back press or
        // an outside tap clears the flag and removes it.
        if (expanded) {
            // usePlatformDefaultWidth = false lets the dialog content set its own width instead of
            // the platform's default.
            Dialog(
                onDismissRequest = { expanded = false },
                properties = DialogProperties(usePlatformDefaultWidth = false)
            ) {
                CarSeriesDialogField(
                    carSeriesViewData = carSeriesViewData,
                    expandedState = expandedState,
                    eventFlow = eventFlow
                )
            }
        }
    }
}
