/*
 * Renders a row with an uppercased title, a yes/no label and a switch, all driven by one
 * remembered Boolean. That Boolean is seeded once from the value string through
 * SearchValueFormatter.parseYesNo. A tap on the row or a change on the switch updates it and then
 * passes the new state to newValue. The label is built from the same Boolean with
 * SearchValueFormatter.toYesNo, so label and switch agree. Since remember has no key, a later
 * different value from the caller does not reset the state.
 */
package com.drarotor.au.app.refinesearches.ui.views.items

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.search2.SearchValueFormatter
import theme.TitleTextStyles
import theme.BodyTextStyles
import app.theme.ThemeAccessors.contentColors
import app.theme.ThemeAccessors.colors as inputColors
import app.theme.ThemeAccessors.elevationScheme as primaryElevation

@Composable
internal fun SwitchItem(title: String, value: String, newValue: (Boolean) -> Unit) {
    // Parsed only on first composition and kept across recompositions. It is the single source for
    // both the label and the switch.
    val checked = remember { mutableStateOf(SearchValueFormatter.parseYesNo(value)) }
    Column(
        modifier = Modifier
    ) {
        Row(
            modifier = Modifier
                .padding(top = 10.dp, bottom = 10.dp)
                .clickable {
                    // The state is flipped before the callback runs, so newValue gets the new
                    // state. For example, from false a tap sets true and passes true.
                    checked.value = !checked.value
                    newValue(checked.value)
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = title.uppercase(),
                    color = contentColors.primary,
                    modifier = Modifier.padding(top = 10.dp),
                    style = TitleTextStyles.label
                )
                Text(
                    text = SearchValueFormatter.toYesNo(checked.value),
                    color = contentColors.secondary,
                    modifier = Modifier.padding(top = 8.dp),
                    style = BodyTextStyles.body
                )
            }
            // Takes all leftover width, which pushes the switch to the end of the row.
            Spacer(Modifier.weight(1f))
            Switch(
                colors = SwitchDefaults.colors(
                    checkedThumbColor = primaryElevation.accent,
                    disabledUncheckedThumbColor = inputColors.primary
                ),
                checked = checked.value,
                onCheckedChange = {
                    checked.value = it
                    newValue(it)
                }
            )
        }
        // Placed outside the clickable row, so the divider does not respond to taps.
        Divider()
    }
}
