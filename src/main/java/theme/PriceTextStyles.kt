package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import app.ui.fonts.*

/**
 * Price text styles of the listing cards, from BodyTextScope.
 */
object PriceTextStyles {
    val price: TextStyle
        @JvmName("get_price") @Composable get() = BodyTextScope.Bold
}
