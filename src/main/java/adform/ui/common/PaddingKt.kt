package adform.ui.common

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

private val paddingLarge: Dp = 16.dp
private val paddingSmall: Dp = 12.dp

/**
 * Creates padding for framed or unframed views.
 * Framed views get horizontal and vertical padding, unframed views get none.
 */
fun createPadding(isFramed: Boolean): PaddingData {
    // Framed views get 16dp start and end and 12dp top and bottom.
    return if (isFramed) {
        PaddingData(paddingLarge, paddingSmall)
    } else {
        PaddingData(0.dp, 0.dp)
    }
}

/**
 * Lint is suppressed because this starts a new Modifier chain from a PaddingData receiver instead
 * of extending a Modifier.
 */
@SuppressLint("ModifierFactoryExtensionFunction")
fun PaddingData.toPaddingModifier(): Modifier = Modifier.padding(
    start = start,
    top = top,
    end = end,
    bottom = bottom
)
