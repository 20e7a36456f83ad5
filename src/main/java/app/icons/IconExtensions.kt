/*
 * Maps fixed icon name strings to MeteorIcons vectors, returning null for any name not listed.
 */
package app.icons

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Matching is exact and case-sensitive, so "check" or " Check" yields null.
 */
@Composable
fun String.toIcon(): ImageVector? = when (this) {
    "AlertCircle" -> MeteorIcons.alertCircle
    "Cart" -> MeteorIcons.Cart
    "Check" -> MeteorIcons.Check
    "DatingSearch" -> MeteorIcons.DatingSearch
    "TechnologyContactAccessCheck" -> MeteorIcons.TechnologyContactAccessCheck
    "PaymentCoin" -> MeteorIcons.PaymentCoin
    "ShipmentInTransit" -> MeteorIcons.ShipmentInTransit
    else -> null
}
