package app.logging.context

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement
import org.slf4j.MDC

/**
 * Installs [contextMap] as the thread's logging context while the coroutine runs
 * and puts the previous map back when it is suspended or finished.
 */
class LoggingContext(private val contextMap: Map<String, String>? = MDC.getCopyOfContextMap())
    : AbstractCoroutineContextElement(Key), ThreadContextElement<Map<String, String>?> {

    /**
     * Returns the map that was current before this coroutine resumed, so restoreThreadContext can
     * put it back on the same thread.
     */
    override fun updateThreadContext(context: CoroutineContext): Map<String, String>? {
        val oldState = MDC.getCopyOfContextMap()
        applyContextMap(contextMap)
        return oldState
    }

    override fun restoreThreadContext(context: CoroutineContext, oldState: Map<String, String>?) {
        applyContextMap(oldState)
    }

    /**
     * A null map clears the thread's context rather than leaving the previous coroutine's entries
     * in place.
     */
    private fun applyContextMap(contextMap: Map<String, String>?) {
        contextMap?.let { MDC.setContextMap(contextMap) } ?: MDC.clear()
    }

    companion object Key : CoroutineContext.Key<LoggingContext>
}
