/*
 * Keeps one process-wide Koin container. startKoin creates it under a lock, registers it, runs the
 * declaration and then builds the eager instances. get returns the registered container, or fails
 * if none has been started.
 */
package app.koin

import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.core.error.KoinApplicationAlreadyStartedException
import org.koin.dsl.KoinAppDeclaration

object GlobalKoinContext : KoinContext {
    private var instance: Koin? = null
    private var koin: KoinApplication? = null

    private fun registerApplication(koinApp: KoinApplication) {
        if (instance != null) {
            throw KoinApplicationAlreadyStartedException("A Koin Application has already been started")
        } else {
            this.koin = koinApp
            this.instance = koinApp.koin
        }
    }

    override fun startKoin(appDeclaration: KoinAppDeclaration): KoinApplication = synchronized(this) {
        val koinApp = org.koin.core.KoinApplication.init()
        // Registration comes before the declaration runs, so a second startKoin throws even if the
        // first declaration failed.
        registerApplication(koinApp)
        appDeclaration.invoke(koinApp)
        koinApp.createEagerInstances()
        koinApp
    }

    override fun get(): Koin = instance ?: error("KoinApplication has not been started")
}
