/*
 * Keeps no state: checked comes from the caller, and a tap only reports the new value through
 * onCheckedChange. The caller must therefore store that value and pass it back for the box to
 * change. Done calls onDismiss. The layout is a white rounded card with the checkbox and label on
 * one row and Done at the right edge below.
 */
package com.ebay.app.srp.ui.views.chips

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Checkbox
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.velderex.uicomponents.R as UiComponentsR
import app.theme.ThemeAccessors.iconColors as appColors
import theme.AppTypography

/**
 * Checkbox row with its label and a Done action, as the chip dialogs show it.
 */
@Composable
fun ModernCheckbox(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    label: String,
    onDismiss: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(4.dp))
            .background(Color.White)
            .padding(horizontal = 16.dp, vertical = 20.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Only the box reacts to taps; the label has no click handler, so tapping the label
            // does not toggle it.
            Checkbox(checked = checked, onCheckedChange = onCheckedChange)
            Text(label, style = AppTypography.body1)
        }
        Row {
            // A spacer with weight 1f takes the free width of the row and pushes Done to the end.
            Spacer(modifier = Modifier.weight(1f))
            // uppercase() uses root-locale rules, not the device's locale. Because padding comes
            // before clickable, the 10dp gap above the text is not part of the tap area.
            Text(
                stringResource(UiComponentsR.string.done).uppercase(),
                modifier = Modifier
                    .padding(top = 10.dp)
                    .clickable { onDismiss() },
                color = appColors.accent,
                style = AppTypography.action
            )
        }
    }
}
