/*
 * Draws one selectable card for a vehicle: a radio button, the vehicle title, and one "key: value"
 * row per attribute. The selected flag alone picks the border, text and background colors. Both
 * the card and its radio button call the same click callback, so tapping either one triggers the
 * same selection action.
 */
package com.ebay.app.syi.adform.ui.dynamicviews.motors.carseries

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.boldBodyLg
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.boldBodyMd
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.regularBodyMd
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.text
import com.ebay.app.syi.feature.components.bundle.option.CustomRadioButton
import com.ebay.app.syi.motors.regolookupresult.VehicleInfo2
import com.velderex.uicomponents.theme.ThemeColors

@Composable
@Suppress("FunctionName")
fun CarSeriesItem(
    vehicleInfo: VehicleInfo2,
    selected: Boolean,
    click: () -> Unit
) {
    // Selected cards use accent colors for border, text and fill; unselected ones use the surface
    // border, secondary text and a white fill.
    val color = if (selected) ThemeColors.accent.background else ThemeColors.surface.border
    val textColor = if (selected) ThemeColors.accent.text else ThemeColors.secondary.text
    val background = if (selected) ThemeColors.accent.container else Color.White
    // clickable comes first in the chain, so the tappable area covers the whole card, including
    // its 16dp padding.
    Column(
        modifier = Modifier
            .clickable { click() }
            .border(2.dp, color = color, shape = RoundedCornerShape(8.dp))
            .background(background)
            .padding(16.dp)
    ) {
        CustomRadioButton(
            selected = selected,
            onClick = { click() },
            color = ThemeColors.accent.background,
        )
        Spacer(modifier = Modifier.height(16.dp))
        text(vehicleInfo.title, color = textColor, style = TextStyle.boldBodyLg())
        (Spacer(modifier = Modifier.height(16.dp)))
        vehicleInfo.attributes.forEach {
            (Spacer(modifier = Modifier.height(16.dp)))
            Row {
                // Key and value are separate texts so the key can be bold while the value stays
                // regular weight.
                text("${it.key}: ", color = textColor, style = TextStyle.boldBodyMd())
                text(it.value, color = textColor, style = TextStyle.regularBodyMd())
            }
        }
    }
}
