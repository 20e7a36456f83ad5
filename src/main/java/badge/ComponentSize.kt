package badge

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Defines fixed dimension and styling tokens for specific size variants.
 */
sealed class ComponentSize(val icon: Dp, val border: Dp, val padding: Dp) {

    data object Large: ComponentSize(
        icon = 16.dp,
        border = 0.8.dp,
        padding = 4.dp
    )

    data object Small: ComponentSize(
        icon = 10.dp,
        border = 0.6.dp,
        padding = 3.dp
    )
}
