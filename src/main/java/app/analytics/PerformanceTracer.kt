package app.analytics

import app.events.PauseTrace
import app.events.StartupInterruptedEvent
import app.events.StopTrace
import org.greenrobot.eventbus.EventBus
import tracing.TraceNameBuilder

/**
 * Performance tracing through events posted on the event bus.
 */
object PerformanceTracer {
    /**
     * Enables the trace name builder and posts the startup event.
     */
    fun initialize() {
        TraceNameBuilder.setEnabled(true)
        EventBus.getDefault().post(StartupInterruptedEvent())
    }

    /**
     * Posts a sticky trace event for the normalized trace name unless that name is already registered.
     */
    fun startTrace(traceName: String?) {
        // Both trace functions act only while TraceNameBuilder is disabled and the name is not
        // blank. initialize() enables it.
        val pending = !TraceNameBuilder.isEnabled()
        if (pending && traceName != null && traceName.isNotBlank()) {
            val normalizedName = TraceNameBuilder.buildTraceName(traceName)
            // startTrace never registers the name, so repeated starts post again until stopTrace
            // registers it.
            if (!TraceNameBuilder.isRegistered(normalizedName)) {
                EventBus.getDefault().postSticky(StopTrace(normalizedName))
            }
        }
    }

    /**
     * Posts a trace event for the normalized trace name and registers that name.
     */
    fun stopTrace(traceName: String?) {
        val pending = !TraceNameBuilder.isEnabled()
        if (pending && traceName != null && traceName.isNotBlank()) {
            val normalizedName = TraceNameBuilder.buildTraceName(traceName)
            if (!TraceNameBuilder.isRegistered(normalizedName)) {
                EventBus.getDefault().post(PauseTrace(normalizedName))
                // The name is registered after posting, so later start or stop calls for it do
                // nothing.
                TraceNameBuilder.registerName(normalizedName)
            }
        }
    }
}
