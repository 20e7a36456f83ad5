/*
 * Draws a horizontal row of tappable 72dp icons, one per option, and reports taps by position to
 * onSelect. The option whose position equals selectedIndex shows its selected icon. The row keeps
 * no state of its own, so the highlight moves only when the caller passes a new index back.
 */
package app.rating2

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
fun RatingOptionsRow(
    options: List<RatingOption>,
    selectedIndex: Int = -1,
    onSelect: (Int) -> Unit = {}
) {
    Row(
        modifier = Modifier
            .padding(horizontal = 32.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // The default selectedIndex of -1 matches no position, so with the defaults every option
        // shows its plain icon.
        options.forEachIndexed { index, option ->
            val isSelected = index == selectedIndex
            val iconRes = if (isSelected) {
                option.selectedIconResId
            } else {
                option.iconResId
            }
            // A tap reports the option's position in options, not the option itself. The label is
            // used as the icon's accessibility description.
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = option.label,
                modifier = Modifier
                    .size(72.dp)
                    .clickable { onSelect(index) }
            )
        }
    }
}
