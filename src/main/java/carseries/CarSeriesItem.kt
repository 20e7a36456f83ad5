/*
 * Draws one selectable car series option as a bordered card: a radio button, the option title,
 * then one label and value row per spec pair. The selected flag picks the border, text and
 * background colours. Tapping the card or the radio button invokes the same click callback, and
 * the item keeps no state of its own.
 */
package carseries

import adform.ui.common.BoldBodyLg
import adform.ui.common.BoldBodyMd
import adform.ui.common.RegularBodyMd
import adform.ui.common.Text as text
import app.motors.vehicleinfo.CarSeriesOption
import app.theme.ThemeAccessors
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults

@Composable
fun CarSeriesItem(
    vehicleInfo: CarSeriesOption,
    selected: Boolean,
    click: () -> Unit
) {
    // Selected items take elevation-scheme colours, and unselected items fall back to neutral
    // theme colours with a white background.
    val borderColor = if (selected) {
        ThemeAccessors.elevationScheme.primaryBorder
    } else {
        ThemeAccessors.iconColors.defaultBorder
    }
    val textColor = if (selected) {
        ThemeAccessors.elevationScheme.primaryText
    } else {
        ThemeAccessors.contentColors.secondaryText
    }
    val itemBackground = if (selected) {
        ThemeAccessors.elevationScheme.primaryContainer
    } else {
        Color.White
    }
    // The clickable modifier comes first, so the whole bordered and padded card is the tap target,
    // and the background is applied before padding, so it fills the padded area.
    Column(
        modifier = Modifier
            .clickable { click() }
            .border(2.dp, borderColor, RoundedCornerShape(8.dp))
            .background(itemBackground)
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The RadioButton forwards to the same click, so tapping it has the same effect as tapping
        // the card.
        RadioButton(
            selected = selected,
            onClick = { click() },
            colors = RadioButtonDefaults.colors(selectedColor = ThemeAccessors.elevationScheme.primaryBorder),
        )
        Spacer(Modifier.height(16.dp))
        text(
            text = vehicleInfo.title,
            color = textColor,
            style = TextStyle.BoldBodyLg
        )
        // With an empty specs list this spacer is the last child, and each spec adds its own
        // spacer, so the first spec sits 32dp below the title.
        Spacer(Modifier.height(16.dp))
        vehicleInfo.specs.forEach { spec ->
            Spacer(Modifier.height(16.dp))
            Row(
                horizontalArrangement = Arrangement.Start
            ) {
                // Each spec is a pair, with first as the bold label and second as the regular
                // value; ("Engine", "2.0L") renders as "Engine: " then "2.0L".
                text(
                    text = spec.first + ": ",
                    style = TextStyle.BoldBodyMd,
                    color = textColor,
                )
                text(
                    text = spec.second,
                    style = TextStyle.RegularBodyMd,
                    color = textColor,
                )
            }
        }
    }
}
