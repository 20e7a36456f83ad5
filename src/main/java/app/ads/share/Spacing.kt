/*
 * Spacing presets as raw dp floats: Edit is 8, Display 4.
 */
package app.ads.share

import androidx.compose.ui.unit.dp

sealed class Spacing(val space: Float) {
    data object Edit : Spacing(8.dp.value)
    data object Display : Spacing(4.dp.value)
}
