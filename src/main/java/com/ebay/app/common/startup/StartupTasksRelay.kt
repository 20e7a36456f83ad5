/*
 * Stands in as a splash loader whose load() publishes a timeout event at once. The BehaviorRelay
 * replays the latest event, so subscribers that arrive after load() still receive it.
 */
package com.ebay.app.common.startup

import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import app.splash.SplashLoader

class StartupTasksRelay : SplashLoader {

    private val events: Observable<StartupEvent> = BehaviorRelay.create()
    private val errors: Observable<StartupEvent> = BehaviorRelay.create()

    /**
     * Never reports completion.
     */
    override val isComplete: Boolean
        get() = false

    override val splashData: Observable<StartupEvent> = events
    override val error: Observable<StartupEvent> = errors

    /**
     * The cast holds because splashData is the BehaviorRelay created for events.
     */
    override fun load() {
        (splashData as BehaviorRelay<StartupEvent>).accept(StartupEvent.TimeoutEvent)
    }
}
