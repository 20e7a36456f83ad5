/*
 * Holds process-wide threading helpers that are created lazily: a four-thread pool made on the
 * first read of executor, and a main-looper Handler used to hop onto the main thread.
 */
package app.network

import android.os.Handler
import android.os.Looper
import com.ebay.app.common.utils.AppSettings
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object AppExecutors {
    private val lazyExecutor: Lazy<ExecutorService> = lazy { createExecutor() }
    private val mainHandler: Lazy<Handler> = lazy { createMainHandler() }
    val executor: ExecutorService
        get() = lazyExecutor.value

    private fun createExecutor(): ExecutorService {
        return Executors.newFixedThreadPool(4)
    }

    private fun getMainHandler(): Handler {
        return mainHandler.value
    }

    private fun createMainHandler(): Handler {
        return Handler(Looper.getMainLooper())
    }

    /**
     * Already on the main thread, the runnable runs synchronously; otherwise it is posted and runs
     * later, so callers cannot assume it has finished.
     */
    fun runOnMainThread(runnable: Runnable) {
        if (AppSettings.getInstance().isMainThread()) {
            runnable.run()
        } else {
            getMainHandler().post(runnable)
        }
    }
}
