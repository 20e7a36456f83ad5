/*
 * Builds Compose text styles that always use the shared default copy color, from a font family, a
 * size and a line height given in sp or in dp. The dp overload converts its values and forwards to
 * the sp overload, so both overloads build the style in the same way.
 */
package app.fonts

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

import app.ui.colors.CopyColors

/**
 * Weight and style default to Normal and decoration to none, so plain text needs only a family, a
 * size and a line height.
 */
@Composable
public fun getTextStyle(fontFamily: FontFamily, fontSize: TextUnit, lineHeight: TextUnit, fontWeight: FontWeight = FontWeight.Normal, fontStyle: FontStyle = FontStyle.Normal, textDecoration: TextDecoration? = null): TextStyle {
    // The color is fixed here, so a caller that needs a different color must copy or merge the
    // returned style.
    return TextStyle(color = CopyColors.defaultCopyColor, fontSize = fontSize, fontWeight = fontWeight, fontStyle = fontStyle, fontFamily = fontFamily, textDecoration = textDecoration, lineHeight = lineHeight);
}

/**
 * Sizes given in dp are taken as the same number of sp.
 */
@Composable
public fun getTextStyle(fontFamily: FontFamily, fontSize: Dp, lineHeight: Dp, fontWeight: FontWeight = FontWeight.Normal, fontStyle: FontStyle = FontStyle.Normal, textDecoration: TextDecoration? = null): TextStyle {
    // Because sp follows the system font scale and dp does not, text sized this way can grow while
    // dp-based layout around it stays the same size.
    return getTextStyle(fontFamily, fontSize.value.sp, lineHeight.value.sp, fontWeight, fontStyle, textDecoration);
}
