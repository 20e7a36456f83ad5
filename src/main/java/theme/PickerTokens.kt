package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import app.ui.fonts.Bold
import app.ui.fonts.Caption
import app.ui.fonts.LabelTextScope
import app.ui.fonts.OverlineTextScope
import colors.pickColor

/**
 * Neutral text and control colours of the picker lists (dark text, medium secondary text, light
 * disabled text), light/dark through pickColor.
 */
object NeutralColorTokens {
    val dark: Color
        @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
    val medium: Color
        @Composable get() = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
    val light: Color
        @Composable get() = pickColor(lightColor = Color(0xFFD4CEC5), darkColor = Color(0xFF5C5955))
    val disabled: Color
        @Composable get() = pickColor(lightColor = Color(0xFFD4CEC5), darkColor = Color(0xFFD4CEC5))
}

/** The primary (selection) colour of the picker lists. */
object PrimaryColorTokens {
    val main: Color
        @Composable get() = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFFB89AB7))
}

val neutralColors: NeutralColorTokens get() = NeutralColorTokens

val primaryColors: PrimaryColorTokens get() = PrimaryColorTokens

/** Text of the picker's text buttons (CANCEL / DONE). */
object LabelStyles {
    val button: TextStyle
        @Composable get() = LabelTextScope.Bold
    val overline: TextStyle
        @Composable get() = OverlineTextScope.Bold
}

/** Small secondary text above a list entry (the parent's name). */
object CaptionStyles {
    val small: TextStyle
        @Composable get() = Caption
    val regular: TextStyle
        @Composable get() = Caption
}
