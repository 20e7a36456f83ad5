package app.config4

import app.splash.SplashLoader
import com.ebay.app.common.startup.StartupEvent
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * The splash loader [AppConfig.getMdConfig] hands to the splash: this app runs no startup work
 * beyond the repositories, Play Services and remote config the splash loads itself, so [load]
 * reports completion at once. The subjects replay, so a later subscriber still sees the event.
 */
class CompletedSplashLoader : SplashLoader {

    private val data = BehaviorSubject.create<StartupEvent>()
    private val errors = BehaviorSubject.create<StartupEvent>()

    override var isComplete: Boolean = false
        private set

    override val splashData: Observable<StartupEvent> = data

    override val error: Observable<StartupEvent> = errors

    override fun load() {
        isComplete = true
        data.onNext(StartupEvent.ReadyEvent)
    }
}
