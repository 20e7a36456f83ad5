/*
 * Reloads AbTestManager's labels on a background thread, one interval after start and then one
 * interval after each reload finishes, because the task reschedules itself on its own
 * single-thread executor.
 */
package app.abtest

import logging.Logger
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import kotlin.math.min

class AbTestReloader {

    companion object {
        private val tag: String = Logger.makeLogTag(AbTestManager::class.java)

        // Shorter of the two TTLs plus one minute
        private val interval = (
            min(
                3_600_000L,
                900_000L,
            )
            ) + 60_000L
    }

    /**
     * The interval works out to 900,000 + 60,000 = 960,000 ms, or 16 minutes; each call creates a
     * separate executor and reload chain.
     */
    fun start() {
        Executors
            .newSingleThreadScheduledExecutor()
            .let { service ->
                service.schedule(
                    ReloadTask(service),
                    interval,
                    TimeUnit.MILLISECONDS,
                )
            }
    }

    private class ReloadTask(
        private val service: ScheduledExecutorService,
    ): Runnable {

        override fun run() {
            Logger.log(tag, "reloading ab tests")
            AbTestManager.reload()

            // Reached only after reload returns, so an exception from reload ends the chain.
            service.schedule(
                this,
                interval,
                TimeUnit.MILLISECONDS,
            )
        }
    }
}
