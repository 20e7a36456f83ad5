package app.coroutines

import java.util.concurrent.Executor

/**
 * A simple executor which runs the task on the current thread.
 */
internal object DirectExecutor : Executor {
    /**
     * Runs synchronously, so listeners fire on whichever thread completes the task.
     */
    override fun execute(r: Runnable) = r.run()
}
