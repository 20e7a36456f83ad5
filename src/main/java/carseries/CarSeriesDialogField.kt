/*
 * Shows a vehicle series picker inside a dialog: a top bar with a Close action and a centered
 * title, then a heading, a hint and a scrolling list of series. The caller's expandedState is
 * shared by both ways out, because tapping Close or picking a series sets it to false to dismiss
 * the dialog. Picking a series first writes its id into carSeriesViewData, then fires a
 * VehicleInfoAndCommonDataEvent on eventFlow that carries the item and the shared viewData.
 */
package carseries

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

import com.ebay.app.syi.adform.ui.events.EventFlow
import com.ebay.app.syi.adform.ui.events.VehicleInfoAndCommonDataEvent

import adform.ui.common.BlackHeading
import adform.ui.common.RegularBodyLg
import adform.ui.common.Text as text

import app.theme.ThemeAccessors

import app.motors.vehicleinfo.CarSeriesViewData

@Composable
fun CarSeriesDialogField(
    carSeriesViewData: CarSeriesViewData,
    expandedState: MutableState<Boolean>,
    eventFlow: EventFlow,
) {
    Column(
        modifier = Modifier.background(
            color = ThemeAccessors.colorScheme.surface,
            shape = RoundedCornerShape(8.dp)
        )
    ) {
        TopRow(expandedState)
        Spacer(Modifier.height(12.dp))
        Column(modifier = Modifier.padding(horizontal = 16.dp)) {
            text(
                text = "Series",
                style = TextStyle.BlackHeading
            )

            Spacer(Modifier.height(12.dp))

            // When the view data supplies no hint, this fixed explanatory sentence is shown
            // instead.
            text(
                text = carSeriesViewData.viewData.hint ?: "Your vehicle’s features and specifications will be automatically displayed on your ad.",
                style = TextStyle.RegularBodyLg
            )

            Spacer(Modifier.height(12.dp))

            LazyColumn {
                val list = carSeriesViewData.vehicleInfoList

                // Each row is marked selected by comparing its id with the stored
                // selectedOptionId, so the highlight follows whichever id was last written there.
                items(list) { item ->
                    val selected = item.id == carSeriesViewData.selectedOptionId

                    // Selecting a series stores it, closes the dialog and reports the choice
                    CarSeriesItem(item, selected) {
                        // A series with a null id is stored as an empty string, and because null
                        // does not equal "", that row is not shown as selected afterwards.
                        carSeriesViewData.selectedOptionId = item.id ?: ""
                        expandedState.value = false
                        eventFlow.fireEvent(
                            VehicleInfoAndCommonDataEvent(
                                item,
                                carSeriesViewData.viewData
                            )
                        )
                    }

                    // The gap is added inside each item, so it also follows the last series.
                    Spacer(Modifier.height(16.dp))
                }
            }
        }
    }
}

@Composable
private fun TopRow(
    expandedState: MutableState<Boolean>,
) {
    // Box stacks its two rows on top of each other, so Close sits at the start while the title is
    // centered across the whole width, independent of Close.
    Box(Modifier.fillMaxWidth().background(Color.White)) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            text(
                text = "Close",
                modifier = Modifier
                    .clickable { expandedState.value = false }
                    .padding(16.dp),
                style = TextStyle.RegularBodyLg
            )
        }
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Equal weights on the two spacers split the spare width evenly, which keeps the title
            // centered.
            Spacer(Modifier.weight(1f))
            text(
                text = "Series",
                modifier = Modifier.padding(vertical = 16.dp),
                style = TextStyle.RegularBodyLg
            )
            Spacer(Modifier.weight(1f))
        }
    }
}
