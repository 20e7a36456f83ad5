package tokens

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import app.ui.fonts.Bold
import app.ui.fonts.BodyTextScope
import app.ui.fonts.FootnoteTextScope
import app.ui.fonts.LabelTextScope
import app.ui.fonts.Regular
import app.ui.fonts.TitleTextScope
import colors.pickColor

/** Neutral colours of the picker screen: secondary text and icon tint. */
object NeutralColorTokens {
    val textSecondary: Color
        @Composable get() = pickColor(lightColor = Color(0xFF717171), darkColor = Color(0xFF97928C))
    val icon: Color
        @Composable get() = pickColor(lightColor = Color(0xFF121212), darkColor = Color(0xFFE2DED8))
}

/** The brand colour of the picker screen's actions and progress indicator. */
object BrandColorTokens {
    val main: Color
        @Composable get() = pickColor(lightColor = Color(0xFF573D56), darkColor = Color(0xFFB89AB7))
}

val neutralColors: NeutralColorTokens get() = NeutralColorTokens

val brandColors: BrandColorTokens get() = BrandColorTokens

/** Headings of the picker screen: a sheet title and a text action. */
object HeadingTextStyles {
    val title: TextStyle
        @Composable get() = TitleTextScope.Bold
    val action: TextStyle
        @Composable get() = LabelTextScope.Bold
}

/** Body text of the picker screen: primary lines and secondary explanations. */
object BodyTextStyles {
    val primary: TextStyle
        @Composable get() = BodyTextScope.Regular
    val secondary: TextStyle
        @Composable get() = FootnoteTextScope.Regular
}
