/*
 * Assembles the suggestion card inside a RoundedColumn. The header comes first, with the title,
 * the optional tag and the optional header action. The body follows it, and 12.dp gaps separate
 * the parts.
 */
package app.landanor.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ebay.app.syi.adform.ui.dynamicviews.landanor.ConfidenceLevel

@Composable
fun LandaNorCard(
    price: String,
    priceRange: String,
    confidenceLevel: ConfidenceLevel,
    title: String,
    tag: String?,
    buttonText: String,
    headerAction: (() -> Unit)?,
    useThePrice: () -> Unit
) {
    RoundedColumn {
        LandaNorHeader(title, tag, headerAction)
        Spacer(modifier = Modifier.height(12.dp))
        LandaNorBody(price, priceRange, confidenceLevel, buttonText, useThePrice)
        // The trailing spacer adds 12.dp of space below the body inside the rounded column.
        Spacer(modifier = Modifier.height(12.dp))
    }
}
