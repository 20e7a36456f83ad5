package app.splash

import com.ebay.app.common.startup.StartupEvent
import io.reactivex.Observable

/**
 * Consumers can read isComplete, or observe splashData and error, to learn when loading has
 * finished.
 */
interface SplashLoader {
    /**
     * Indicates if splash loading has completed.
     */
    val isComplete: Boolean

    /**
     * Stream which emits the [StartupEvent] once it becomes available.
     */
    val splashData: Observable<StartupEvent>

    /**
     * Stream which emits an error event if one has occurred.
     */
    val error: Observable<StartupEvent>

    /**
     * Starts loading. The results arrive through splashData or error.
     */
    fun load()
}
