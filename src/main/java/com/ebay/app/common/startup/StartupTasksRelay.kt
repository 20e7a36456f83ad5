package com.ebay.app.common.startup

import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import app.splash.SplashLoader

class StartupTasksRelay : SplashLoader {

    private val events: Observable<StartupTasksState> = BehaviorRelay.create()
    private val errors: Observable<StartupTasksState> = BehaviorRelay.create()

    override fun isComplete(): Boolean {
        return false
    }

    override fun getSplashData(): Observable<StartupTasksState> = events
    override fun getError(): Observable<StartupTasksState> = errors

    override fun load() {
        (getSplashData() as BehaviorRelay<StartupTasksState>).accept(StartupTasksState.TimeoutEvent)
    }
}
