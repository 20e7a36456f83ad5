/*
 * Draws a tappable selection field in Compose from plain values. The caller passes the label, the
 * text to show, whether that text is real content and whether taps are allowed, and gets a
 * callback on each tap.
 */
package com.drarotor.au.app.payment.payments.ui.view.compose

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.icons.ChevronRight
import app.icons.MeteorIcons
import app.ui.colors.CopyColors
import app.ui.colors.DividerColors
import app.ui.fonts.BodyTextStyles

/**
 * A form field that opens a picker: the label above a bordered row with the current value and a
 * chevron. Without content, the value is a hint and shown in the secondary copy colour.
 */
@Composable
fun FormSelectionField(
    label: String,
    value: String,
    isContentAvailable: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The label and the row are spaced 8dp apart and stretch to the caller's width.
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(text = label, style = BodyTextStyles.bold, color = CopyColors.defaultText)
        // The border comes before clickable and padding, so the tap area covers the whole bordered
        // box, padding included, and the padding sits inside the border. When enabled is false,
        // taps are ignored but the field looks the same.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .border(1.dp, DividerColors.getDividerColor(), RoundedCornerShape(8.dp))
                .clickable(enabled = enabled, onClick = onClick)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A weight of 1 lets the text take the width left over by the 20dp icon, which pushes
            // the chevron to the end.
            Text(
                text = value,
                modifier = Modifier.weight(1f),
                style = BodyTextStyles.regular,
                color = if (isContentAvailable) CopyColors.defaultText else CopyColors.DefaultCopySecondaryColor,
            )
            // Decorative, with no content description, so screen readers announce only the texts.
            Icon(
                imageVector = MeteorIcons.ChevronRight,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = CopyColors.defaultText,
            )
        }
    }
}
