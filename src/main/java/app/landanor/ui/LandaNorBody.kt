/*
 * Renders the centered body of the price suggestion card: the price, a pill-shaped confidence
 * badge, the price range, and a button that calls useThePrice when clicked. The elements stack
 * top-down in one column with fixed gaps between them. The badge takes its colors and text from
 * the confidence level, and the button takes its colors from the theme's elevation scheme.
 */
package app.landanor.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.fonts.BodyTextStyles
import app.theme.ButtonTextStyles
import theme.PriceTextStyles
import theme.LabelTextStyles
import app.theme.ThemeAccessors
import com.ebay.app.syi.adform.ui.dynamicviews.landanor.ConfidenceLevel

@Composable
fun LandaNorBody(
    price: String,
    priceRange: String,
    confidenceLevel: ConfidenceLevel,
    buttonText: String,
    useThePrice: () -> Unit
) {
    Column(
        modifier = Modifier.wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = price,
            style = PriceTextStyles.price
        )
        Spacer(modifier = Modifier.height(4.dp))
        // The 100.dp corner radius is more than half the badge's height, so the ends become fully
        // rounded into a pill. Background comes before padding in the chain, so the color also
        // fills the padded area around the label.
        Box(
            modifier = Modifier
                .background(confidenceLevel.backgroundColor, shape = RoundedCornerShape(100.dp))
                .padding(horizontal = 12.dp, vertical = 4.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = confidenceLevel.displayText,
                color = confidenceLevel.textColor,
                style = LabelTextStyles.small,
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
        // The explicit color and fontSize override any values set in BodyTextStyles.regular.
        Text(
            text = priceRange,
            color = Color.Black,
            fontSize = 14.sp,
            style = BodyTextStyles.regular
        )
        Spacer(modifier = Modifier.height(12.dp))
        Button(
            onClick = useThePrice,
            modifier = Modifier
                .widthIn(min = 224.dp),
            colors = ButtonDefaults.buttonColors(backgroundColor = ThemeAccessors.elevationScheme.buttonBackground)
        ) {
            Text(
                text = buttonText,
                color = ThemeAccessors.elevationScheme.buttonContent,
                style = ButtonTextStyles.regular
            )
        }
    }
}
