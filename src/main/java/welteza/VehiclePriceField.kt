/*
 * Renders an estimated price range as a bordered, centred card: a fixed caption, the range itself,
 * then a centred disclaimer, separated by 8dp and 4dp spacers. The range comes straight from the
 * PriceRange argument, and no state is kept.
 */
package welteza

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ebay.app.syi.common.ui.BorderColumn
import com.ebay.app.syi.motors.regolookupresult.PriceRange
import com.ebay.app.syi.motors.regolookupresult.RenderCarPriceRange
import com.ebay.app.syi.motors.regolookupresult.RenderPriceDisclaimer
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.RegularCaptionMd
import com.ebay.app.syi.adform.ui.dynamicviews.common.ui.Text

@Composable
fun renderPriceRange(priceRange: PriceRange){
    BorderColumn{
        // A bare Modifier, not fillMaxWidth as in the vehicle info card, lets the column's width
        // follow its content.
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The caption is a fixed string, not taken from priceRange, so it reads the same for
            // every range.
            Text(
                text = "Based on a similar car, your vehicle may be worth",
                style = TextStyle.RegularCaptionMd()
            )
            Spacer(Modifier.height(8.dp))
            RenderCarPriceRange(priceRange = priceRange)
            Spacer(Modifier.height(4.dp))
            // Centred text keeps the disclaimer in line with the column's centred alignment.
            RenderPriceDisclaimer(TextAlign.Center)
        }
    }
}
