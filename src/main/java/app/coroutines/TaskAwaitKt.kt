package app.coroutines

import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspending function which throws if the task was cancelled or throws the source error. By using
 * a CancellationTokenSource, cancelling the coroutine also cancels the task.
 */
suspend fun <T : Any?> Task<T>.awaitWithCancellation(
    cancellationTokenSource: CancellationTokenSource
): T {
    return awaitImpl(cancellationTokenSource)
}

/**
 * Awaits the task without a CancellationTokenSource, so cancelling the coroutine does not cancel
 * the underlying task.
 *
 * The task can also be safely awaited after it has already completed, in which case its result is
 * returned or its exception thrown directly.
 */
suspend fun <T : Any?> Task<T>.await(): T {
    return awaitImpl(null)
}

private suspend fun <T : Any?> Task<T>.awaitImpl(
    cancellationTokenSource: CancellationTokenSource?
): T {
    // A task that has already finished is answered directly, without suspending or adding a
    // listener.
    return if (this.isComplete()) {
        val e = this.getException()
        if (e != null) {
            throw e
        } else {
            // A cancelled task carries no exception, so it is checked only after the exception
            // check.
            if (isCanceled) throw CancellationException("Task $this was cancelled normally.")
            result
        }
    } else {
        suspendCancellableCoroutine { cont ->
            addOnCompleteListener(
                DirectExecutor,
                {
                    val e = it.getException()
                    if (e == null) {
                        // Cancelling the continuation makes the awaiting coroutine throw
                        // CancellationException, matching the completed-task path.
                        if (it.isCanceled) cont.cancel() else cont.resume(it.result)
                    } else {
                        cont.resumeWithException(e)
                    }
                })

            // Only with a token source does cancelling the coroutine also cancel the task.
            cancellationTokenSource?.let {
                cont.invokeOnCancellation {
                    cancellationTokenSource.cancel()
                }
            }
        }
    }
}
