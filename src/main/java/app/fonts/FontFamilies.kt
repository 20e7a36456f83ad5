/*
 * Groups bundled font resources into two Compose font families, so text styles can request a
 * weight and style and let Compose choose the matching resource.
 */
package app.fonts

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight

import com.velderex.meteor.R

object FontFamilies {

    /**
     * Regular takes the default Normal weight and style, and the other three entries cover the
     * bold and italic combinations.
     */
    val nunitoSansFamily: FontFamily = FontFamily(
        Font(R.font.nunito_sans_regular),
        Font(R.font.nunito_sans_bold, FontWeight.Bold),
        Font(R.font.nunito_sans_italic, FontWeight.Normal, FontStyle.Italic),
        Font(R.font.nunito_sans_bold_italic, FontWeight.Bold, FontStyle.Italic),
    )

    /**
     * Only upright faces are listed here, in three weights.
     */
    val leagueSpartanFamily: FontFamily = FontFamily(
        Font(R.font.league_spartan_regular),
        Font(R.font.league_spartan_bold, FontWeight.Bold),
        Font(R.font.league_spartan_semi_bold, FontWeight.SemiBold),
    )
}
