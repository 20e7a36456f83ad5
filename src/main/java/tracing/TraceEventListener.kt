/*
 * Connects EventBus events to a FirebaseTraceManager, all on the main thread. StopTrace starts a
 * trace, PauseTrace stops one, StartTrace removes one and StartupInterruptedEvent clears them all.
 * install creates a listener, registers it on the default bus and attaches a new manager. Events
 * that arrive while no manager is attached are ignored. StopTrace is taken as a sticky event and
 * removed once handled, so one posted before registration is still delivered, and only once.
 */
package tracing

import app.events.PauseTrace
import app.events.StartTrace
import app.events.StartupInterruptedEvent
import app.events.StopTrace
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TraceEventListener {
    private var traceManager: FirebaseTraceManager? = null

    fun isAttached(): Boolean = traceManager != null

    fun attachTraceManager(traceManager: FirebaseTraceManager) {
        // The check lets attachTraceManager be called again to swap managers, because EventBus
        // throws when an object that is already registered registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        this.traceManager = traceManager
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PauseTrace) {
        val traceName = event.traceName
        // Empty names are skipped here, and likewise in the StopTrace and StartTrace handlers.
        if (isAttached() && traceName.isNotEmpty()) {
            traceManager!!.stopTrace(traceName)
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: StopTrace) {
        val traceName = event.traceName
        // Removing the sticky copy first stops the same StopTrace from being delivered again to
        // later subscribers.
        EventBus.getDefault().removeStickyEvent(event)
        if (isAttached() && traceName.isNotEmpty()) {
            traceManager!!.startTrace(traceName)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: StartupInterruptedEvent) {
        if (!isAttached()) return
        traceManager!!.clearAll()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: StartTrace) {
        val traceName = event.traceName
        if (isAttached() && traceName.isNotEmpty()) {
            traceManager!!.removeTrace(traceName)
        }
    }

    companion object {
        private var instance: TraceEventListener? = null

        /**
         * Each call creates a new listener and a new manager and stores that listener in instance.
         */
        fun install() {
            instance = TraceEventListener()
            instance!!.attachTraceManager(FirebaseTraceManager())
        }
    }
}
