package dispatch

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Provides common coroutine dispatchers used across the application.
 *
 * Each dispatcher has a default configuration suitable for general use.
 * To change the dispatcher, supply one explicitly.
 *
 * @property main Dispatcher that runs on Android's main (UI) thread.
 * @property default Dispatcher intended for non-blocking and CPU-intensive tasks.
 * @property io Dispatcher tailored for blocking I/O operations.
 * @property unconfined Dispatcher that starts without specific thread confinement.
 *
 * @see CoroutineDispatcher
 */
class CoroutineDispatchers(
    val main: CoroutineDispatcher = Dispatchers.Main,
    val default: CoroutineDispatcher = Dispatchers.Default,
    val io: CoroutineDispatcher = Dispatchers.IO,
    val unconfined: CoroutineDispatcher = Dispatchers.Unconfined,
) {
    /** [io] and [main] under the names most callers use. */
    val ioDispatcher: CoroutineDispatcher get() = io
    val mainDispatcher: CoroutineDispatcher get() = main
}
