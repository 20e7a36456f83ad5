package com.ebay.app.common.startup

import app.ads.api.ApiError

/**
 * Startup task signals. On the error stream, SplashScreenViewModel acts only on ApiErrorEvent and
 * TimeoutEvent and ignores the rest. apiError may be null.
 */
sealed class StartupEvent {

    /** Indicates that the required startup tasks are ready */
    object ReadyEvent : StartupEvent()

    /**
     * Indicates that the Firebase Remote Config has been loaded.
     */
    object ConfigLoadedEvent : StartupEvent()

    /**
     * Indicates that a repository has been loaded
     */
    object RepoLoadedEvent : StartupEvent()

    /**
     * Indicates that the Google Play Services state has been set
     */
    object PlayServicesSetEvent : StartupEvent()


    /**
     * Notifies about a timeout on the initial loading steps
     */
    object TimeoutEvent : StartupEvent()

    /**
     * Something went wrong while loading
     */
    class ApiErrorEvent(val apiError: ApiError?) : StartupEvent()
}
