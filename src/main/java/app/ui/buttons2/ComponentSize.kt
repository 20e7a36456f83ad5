package app.ui.buttons2

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Each size pairs a container dimension with the icon drawn inside it.
 */
sealed class ComponentSize(
    val containerSize: Dp,
    val iconSize: Dp
) {
    /**
     * A 40dp container around a 16dp icon leaves 12dp on each side.
     */
    data object Small : ComponentSize(
        containerSize = 40.dp,
        iconSize = 16.dp
    )

    /**
     * A 48dp container around a 24dp icon, as on the seller's ad screen top bar.
     */
    data object Medium : ComponentSize(
        containerSize = 48.dp,
        iconSize = 24.dp
    )
}
