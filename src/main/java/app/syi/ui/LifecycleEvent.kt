/*
 * Exposes the latest lifecycle event of a LifecycleOwner as Compose state, so the calling
 * composable recomposes on each event. A LifecycleEventObserver writes into remembered state, and
 * the returned LifecycleObserverDisposable removes it when the owner changes or the composable
 * leaves.
 */
package app.syi.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

@Composable
fun rememberLifecycleEvent(owner: LifecycleOwner = LocalLifecycleOwner.current): Lifecycle.Event {
    // Holds ON_ANY until the observer reports a real event.
    var currentEvent: Lifecycle.Event by remember { mutableStateOf(Lifecycle.Event.ON_ANY) }

    // If `owner` changes, dispose and reset the effect
    DisposableEffect(owner) {
        val observer = LifecycleEventObserver { _, event -> currentEvent = event }
        owner.lifecycle.addObserver(observer)

        LifecycleObserverDisposable(owner, observer)
    }

    return currentEvent
}
