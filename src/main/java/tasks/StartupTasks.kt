package tasks

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import logging.Logger

/**
 * Work that runs once in the background at the end of application start. Tasks registered
 * before [runTasks] run in order of registration; a failing task does not stop the others.
 */
object StartupTasks {
    private val tasks = CopyOnWriteArrayList<Runnable>()
    private val executor = Executors.newSingleThreadExecutor()

    @JvmStatic
    fun register(task: Runnable) {
        tasks.add(task)
    }

    @JvmStatic
    fun runTasks() {
        val pending = tasks.toList()
        tasks.clear()
        pending.forEach { task ->
            executor.execute {
                try {
                    task.run()
                } catch (e: Exception) {
                    Logger.error("StartupTasks", "Startup task failed", e)
                }
            }
        }
    }
}
