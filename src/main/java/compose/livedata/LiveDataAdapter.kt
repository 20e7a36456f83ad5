/*
 * Bridges LiveData into Compose state. A remembered MutableState is seeded from the LiveData, and
 * a lifecycle-bound observer then copies each emitted value into it. The observer is removed when
 * the effect leaves composition or its keys change.
 */
package compose.livedata

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.compose.LocalLifecycleOwner

@Composable
fun <T> LiveData<T>.observeAsState(): State<T?> {
    // Uses the current value as the seed, which is null when nothing has been set yet.
    return observeAsState(value)
}

@Composable
fun <R, T : R> LiveData<T>.observeAsState(initialValue: R): State<R> {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Start from the LiveData's current value once it has been set, otherwise from the given initial value
    val state = remember {
        @Suppress("UNCHECKED_CAST")
        mutableStateOf(if (isInitialized) value as T else initialValue)
    }
    // Keyed on both the LiveData and the owner. Changing either disposes the old observer and
    // registers a new one, while the remembered state is kept.
    DisposableEffect(this, lifecycleOwner) {
        observeWithOwner(lifecycleOwner, state, this)
    }
    return state
}

private fun <R, T : R> LiveData<T>.observeWithOwner(
    owner: LifecycleOwner,
    state: MutableState<R>,
    scope: DisposableEffectScope
): DisposableEffectResult {
    val observer = Observer<T> { state.value = it }

    observe(owner, observer)

    return object : DisposableEffectResult {
        override fun dispose() = removeObserver(observer)
    }
}
