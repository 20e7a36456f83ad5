/*
 * Lays out a vertical list of labelled ratings, one row per name/value pair, spaced 8dp apart.
 * drawRatingPanel walks the pairs in order and calls drawRatingRow for each. Each row shows the
 * name, then a bar scaled from the rating through drawRatingBar, then the rating as text.
 */
package rating

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.fonts.SubheadlineTextScope
import app.ui.fonts.SubheadlineTextStyles

/**
 * Компонент панели рейтинга
 */
@Composable
fun drawRatingPanel(
    items: List<Pair<String, Float>>,
) {
    // An empty list emits nothing at all, not even an empty Column.
    if (items.isEmpty()) return
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        items.forEach { (title, rating) ->
            drawRatingRow(
                name = title,
                rating = rating
            )
        }
    }
}

/**
 * Построчные компоненты рейтинга
 */
@Composable
fun drawRatingRow(
    name: String,
    rating: Float,
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The fixed 136.dp width, plus the 16.dp spacer, makes every bar start at the same offset,
        // so the bars line up across rows; longer names wrap inside that width.
        Text(
            text = name,
            modifier = Modifier.width(136.dp),
            style = SubheadlineTextStyles.getRegular(SubheadlineTextScope)
        )
        Spacer(Modifier.width(16.dp))
        // Dividing by 5 maps a 0..5 rating onto the bar, so 3.5 fills 0.7 of it, and anything
        // above 5 is clamped to a full bar. weight(1f) gives the bar whatever row width the fixed
        // text and spacers leave.
        drawRatingBar(
            progress = rating / 5,
            modifier = Modifier.weight(1f),
        )
        Spacer(Modifier.width(8.dp))
        // Shows one decimal using the default locale, so 3.0 becomes "3.0", or "3,0" where the
        // comma is the decimal separator.
        Text(
            text = "%.1f".format(rating),
            style = SubheadlineTextStyles.getBold(SubheadlineTextScope)
        )
    }
}
