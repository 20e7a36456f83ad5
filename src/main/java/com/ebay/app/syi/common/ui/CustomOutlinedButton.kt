package com.ebay.app.syi.common.ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import adform.ui.common.IconUsingResource
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.Text
import theme.TextStyles
import app.theme.ThemeAccessors

/**
 * Standard OutlinedButton w/ maybe-empty [Icon]
 * @param modifier The modifier to be applied to the button
 * @param onClick The onClick for the button
 * @param text The label for the button
 * @param icon An id corresponding to an image in the app bundle. Defaults to null if left empty. If set, this icon will be added as a Composable next to the [text]
 * @param borderColor The color for the border that surrounds the button, with a default value of the 'elevation' color, as defined by the theming scheme
 * @param textStyle User defined style for the displayed text, with a default value of [TextStyles.buttonLabel]
 * @param iconColor The color for the given icon. The default value is the icon color from [ThemeAccessors.contentColors]
 * @param colors The colors of the button
 */
@Composable
fun CustomOutlinedButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    text: String,
    @DrawableRes icon: Int? = null,
    borderColor: Color = ThemeAccessors.elevationScheme.accent,
    textStyle: TextStyle = TextStyles.buttonLabel,
    iconColor: Color = ThemeAccessors.contentColors.icon,
    colors: ButtonColors = ButtonDefaults.outlinedButtonColors()
) {
    // Corner radius (4dp) and border width (1dp) are fixed here; callers can change only the
    // border color and the button colors.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(4.dp),
        border = BorderStroke(width = 1.dp, borderColor),
        colors = colors
    ) {
        // A null icon emits nothing, so the row holds only the label.
        icon?.let {
            IconUsingResource(
                resourceId = it,
                tint = iconColor
            )
        }
        // The 8dp start padding separates the label from the icon and drops to 0dp without one.
        // The 8dp vertical padding is added on top of the button's own content padding.
        Text(
            text = text,
            style = textStyle,
            modifier = Modifier
                //If the icon is un-set, don't show any spacing from the side
                .padding(start = if (icon != null) 8.dp else 0.dp)
                .padding(vertical = 8.dp)
        )
    }
}
