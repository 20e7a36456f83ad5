package app.ui.spacing

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Spacing scale: spaceN is N dp on the 8dp step (with 4dp as the half step); the named sizes
 * follow the same scale. The SpaceN extensions in Spacing.kt read from this object too.
 */
object Spacing {
    val xSmall: Dp = 4.dp
    val small: Dp = 8.dp
    val medium: Dp = 16.dp
    val large: Dp = 24.dp
    val xLarge: Dp = 32.dp
    val pageMargin: Dp = 16.dp

    val space8: Dp = 8.dp
    val space16: Dp = 16.dp
    val space24: Dp = 24.dp
    val space32: Dp = 32.dp
    val space48: Dp = 48.dp
    val space80: Dp = 80.dp

    @JvmName("space8Of") fun space8(vararg scope: Any?): Dp = space8
    @JvmName("space16Of") fun space16(vararg scope: Any?): Dp = space16
}
