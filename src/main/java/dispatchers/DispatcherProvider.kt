package dispatchers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The coroutine dispatchers the view models and repositories run their work on: io for network
 * and disk, main for the UI, background for computation. Open, so a test can hand in its own.
 */
open class DispatcherProvider {
    open fun io(): CoroutineDispatcher = Dispatchers.IO

    open fun main(): CoroutineDispatcher = Dispatchers.Main

    open fun background(): CoroutineDispatcher = Dispatchers.Default
}
