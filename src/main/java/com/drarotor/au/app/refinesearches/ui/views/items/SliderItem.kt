/*
 * Shows a titled slider whose discrete positions pick a label from itemsList, and displays that
 * label above the track. Each slider move rounds the position to a 1-based item index, updates the
 * shown label and passes it to newDistance, while positions beyond the list keep the previous
 * label.
 */
package com.drarotor.au.app.refinesearches.ui.views.items

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.BodyTextStyles
import theme.LabelTextStyles
import app.theme.ThemeAccessors
import kotlin.math.roundToInt

@Composable
fun SliderItem(title: String, itemsList: List<String>, index: Int, newDistance: (String) -> Unit) {
    // The position starts at index+1 because slider positions are 1-based, and since remember has
    // no keys, a later change to index does not move the slider.
    var sliderValue by remember { mutableStateOf((index+1).toFloat()) }
    // index must be a valid position in itemsList, or this lookup throws.
    var lastValue by remember { mutableStateOf(itemsList[index]) }

    Column(modifier = Modifier) {

        Text(
            title.uppercase(),
            modifier = Modifier.padding(top = 10.dp),
            color = ThemeAccessors.contentColors.primary,
            style = LabelTextStyles.overline
        )

        Text(
            lastValue, modifier = Modifier.padding(top = 8.dp),
            color = ThemeAccessors.contentColors.secondary,
            style = BodyTextStyles.small
        )

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // A range of 1 to 9 with 7 steps gives nine stops, 1 through 9, and the callback fires
            // on every change even when the label stays the same.
            Slider(
                value = sliderValue,
                onValueChange = {
                    sliderValue = it
                    lastValue = itemForSliderValue(sliderValue, itemsList, lastValue)
                    newDistance.invoke(lastValue)
                },
                valueRange = 1f..9f,
                steps = 7,
                colors = SliderDefaults.colors(
                    thumbColor = ThemeAccessors.elevationScheme.highlight,
                    activeTrackColor = ThemeAccessors.elevationScheme.track
                )
            )
        }
        Divider()
    }
}

// Slider positions are 1-based; keeps the last value when the position has no matching item.
fun itemForSliderValue(sliderValue: Float, itemsList: List<String>, lastValue: String): String {
    // For example, 3.4 rounds to 3 and picks itemsList[2], while with five items position 7 gives
    // index 6, which is out of range, so lastValue is returned.
    return if (sliderValue.roundToInt()-1 >= 0 && sliderValue.roundToInt()-1 < itemsList.size)
        itemsList[sliderValue.roundToInt()-1]
    else lastValue
}
