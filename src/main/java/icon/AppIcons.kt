package icon

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import app.icons.AlertCircle
import app.icons.Cart
import app.icons.Check
import app.icons.DatingSearch
import app.icons.MeteorIcons
import app.icons.PaymentCoin
import app.icons.ShipmentInTransit
import app.icons.TechnologyContactAccessCheck

/** Icons of the payments ribbons. */
object AppIcons

val AppIcons.paidIcon: ImageVector @Composable get() = MeteorIcons.PaymentCoin

/** The icon a server ribbon names (e.g. "PaymentCoin"; case included), or null for an unknown name. */
@Composable
fun iconByName(name: String): ImageVector? = when (name) {
    "AlertCircle" -> MeteorIcons.AlertCircle
    "Cart" -> MeteorIcons.Cart
    "Check" -> MeteorIcons.Check
    "DatingSearch" -> MeteorIcons.DatingSearch
    "TechnologyContactAccessCheck" -> MeteorIcons.TechnologyContactAccessCheck
    "PaymentCoin" -> MeteorIcons.PaymentCoin
    "ShipmentInTransit" -> MeteorIcons.ShipmentInTransit
    else -> null
}
