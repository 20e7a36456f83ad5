// Stand-in for the unserved Stream Chat SDK (client): a Call that runs its work locally (no chat backend).
package io.getstream.chat.android.client

import android.os.Handler
import android.os.Looper
import io.getstream.result.Error
import io.getstream.result.Result
import io.getstream.result.call.Call
import java.util.concurrent.Executors

/**
 * Runs the task in-process: await runs it on the caller's thread, and cancel only withholds a
 * pending callback while the task still runs to the end.
 */
internal class LocalCall<T : Any>(private val task: () -> T) : Call<T> {
    @Volatile private var cancelled = false

    override fun execute(): Result<T> = try {
        Result.Success(task())
    } catch (e: Exception) {
        Result.Failure(Error.ThrowableError(e.message ?: e.toString(), e))
    }

    override fun enqueue(callback: Call.Callback<T>) {
        worker.execute {
            val result = execute()
            if (!cancelled) {
                val main = Looper.getMainLooper()
                if (main != null) Handler(main).post { if (!cancelled) callback.onResult(result) } else callback.onResult(result)
            }
        }
    }

    override fun enqueue() {
        worker.execute { execute() }
    }

    override suspend fun await(): Result<T> = execute()

    override fun cancel() {
        cancelled = true
    }

    private companion object {
        val worker = Executors.newSingleThreadExecutor { r -> Thread(r, "chat-local").apply { isDaemon = true } }
    }
}
