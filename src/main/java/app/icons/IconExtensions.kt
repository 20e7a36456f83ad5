package app.icons

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Names must match exactly, case included. Any other string, empty too, gives null.
 */
@Composable
fun String.toIcon(): ImageVector? = when (this) {
    "AlertCircle" -> MeteorIcons.alertCircle
    "Cart" -> MeteorIcons.cart
    "Check" -> MeteorIcons.check
    "DatingSearch" -> MeteorIcons.datingSearch
    "TechnologyContactAccessCheck" -> MeteorIcons.technologyContactAccessCheck
    "PaymentCoin" -> MeteorIcons.paymentCoin
    "ShipmentInTransit" -> MeteorIcons.shipmentInTransit
    else -> null
}
