/*
 * Holds the text sizes and font families shared by the form components.
 */
package adform.ui.common

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.velderex.uicomponents.R

/**
 * Each font family registers a single regular file at normal weight, loaded from this module's
 * R.font resources.
 */
object Typography {
/**
 * Text size values (in SP)
 */
internal val textSizeSmall: TextUnit = 10.sp
internal val textSizeMedium: TextUnit = 12.sp
internal val textSizeBody: TextUnit = 14.sp
internal val textSizeLarge: TextUnit = 16.sp

/**
 * FontFamily for Lato font
 */
internal val latoFont = FontFamily(
    Font(R.font.lato_regular, FontWeight.Normal)
)

/**
 * FontFamily for League Spartan font
 */
internal val leagueSpartanFont = FontFamily(
    Font(R.font.league_spartan_regular, FontWeight.Normal)
)
}
