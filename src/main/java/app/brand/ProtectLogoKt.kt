/*
 * Draws the shield icon, tinted per logo variant.
 */
package app.brand

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.icons.MeteorIcons
import app.icons.getProtectIcon
import com.velderex.meteor.molecule.brandlogo.GumtreeLogoType

@Composable
fun ProtectLogo(type: GumtreeLogoType, modifier: Modifier = Modifier) {
    // PRIMARY and MONO_DARK share one tint, and MONO_LIGHT is opaque white; with no else branch,
    // any new variant must be mapped here.
    val color = when (type) {
        GumtreeLogoType.PRIMARY -> Color(0xFF268821)
        GumtreeLogoType.MONO_DARK -> Color(0xFF268821)
        GumtreeLogoType.MONO_LIGHT -> Color(0xFFFFFFFF)
    }
    Icon(MeteorIcons.getProtectIcon(), contentDescription = "Shield Badge", modifier, color)
}
