/*
 * Builds a remembered Scroller whose speed, in pixels per second, is recomputed each time it is
 * requested. The speed comes from the latest pixel amount and duration.
 */
package sh.calvin.reorderable

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState

/**
 * Creates a [Scroller] to be used with the [ScrollableState]
 */
@Composable
fun rememberScroller(
    scrollableState: ScrollableState,
    pixelAmountProvider: () -> Float,
    durationMillis: Long = 100,
): Scroller {
    val coroutineScope = rememberCoroutineScope()
    // Wrapping the provider and duration in updated state lets the remembered lambda read their
    // newest values without rebuilding the Scroller.
    val pixelAmountProviderUpdated = rememberUpdatedState(pixelAmountProvider)
    val durationMillisUpdated = rememberUpdatedState(durationMillis)
    return remember(scrollableState, coroutineScope, durationMillis) {
        Scroller(scrollableState, coroutineScope) {
            computeScrollSpeed(pixelAmountProviderUpdated, durationMillisUpdated)
        }
    }
}

private fun computeScrollSpeed(pixelAmountProvider: State<() -> Float>, durationMillis: State<Long>): Float {
    // The duration is converted to seconds first; for example, 50 px over 100 ms gives 50 / 0.1 =
    // 500 px/s.
    return pixelAmountProvider.value() / (durationMillis.value / 1000f)
}
