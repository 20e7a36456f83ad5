/*
 * Coordinates the splash start-up tasks: the category and location repositories, the Play Services
 * check, the remote config and an extra splash loader. startLoading triggers them.
 * readinessObservable zips one emission from each of five sources into a single ReadyEvent.
 * configObservable merges their failure streams. Both streams are built lazily, so each instance
 * hands out one shared observable of each. Flags from the app settings and state utils decide
 * whether the splash is skipped, whether Play Services count as disabled, and whether readiness
 * must wait for the remote config.
 */
package com.ebay.app.common.startup

import logging.Logger
import com.ebay.app.common.utils.PlayServicesHelper
import com.ebay.app.common.utils.AppSettings
import com.ebay.app.common.utils.StateUtils
import com.ebay.app.permissions.PermissionsChecker
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import app.splash.SplashLoader
import categories.CategoryRepository
import app.config4.AppConfig
import app.location3.LocationRepository2

/**
 * Each dependency defaults to a shared instance and can be replaced by passing another, which
 * keeps the logic independent of the singletons.
 */
class SplashScreenTaskManager(
    private val stateUtils: StateUtils = StateUtils(),
    private val appSettings: AppSettings = AppSettings.getInstance(),
    private val gsManager: PlayServicesHelper = PlayServicesHelper.getInstance(),
    private val categoryRepository: CategoryRepository = CategoryRepository.getInstance(),
    private val locationRepository: LocationRepository2 = LocationRepository2.getInstance(),
    private val permissionsChecker: PermissionsChecker = PermissionsChecker.getInstance(),
    private val startupFbTaskStateAdapter: FirebaseConfigState = FirebaseConfigState(),
    private val additionalStartupTasks: SplashLoader = AppConfig.getInstance().mdConfig
) {
    companion object {
        /** Tag for logging */
        private const val TAG = "SplashScreenTaskManager"
    }

    /**
     * A null first-use date means first use. The getter reads the setting on every access, so a
     * date recorded after construction is seen by later checks.
     */
    private val isFirstTimeUse
        get() = appSettings.firstTimeUseDate == null

    /**
     * Consent counts as needed only while the state utils report the Play check as disabled.
     */
    private val isConsentNeeded
        get() = appSettings.isConsentRequired && !stateUtils.isGooglePlayCheckEnabled

    private val isOnboardingNeeded
        get() = appSettings.isOnboardingRequired

    val isGsReady
        get() = gsManager.isAvailable

    fun refreshGsState(): Boolean {
        // The availability flag is read only after the check has been requested.
        gsManager.checkAvailability()
        return isGsReady
    }

    private fun createReadinessObservable(): Observable<StartupEvent.ReadyEvent> {
        // Zip pairs the n-th emission of every source, so ReadyEvent fires only once all five have
        // emitted. If categories emit twice and the others once, one ReadyEvent results, and the
        // second category value waits for partners. A source that completes without emitting means
        // no ReadyEvent at all.
        return Observables.zip(
            categoryRepository.repoLoadedSubject,
            locationRepository.repoLoadedSubject,
            gsManager.gPlayServicesSet,
            createStartupTaskState(),
            additionalStartupTasks.splashData
        ) { _, _, _, _, _ -> StartupEvent.ReadyEvent }
    }

    /**
     * Built on first access, and createStartupTaskState decides at that moment whether readiness
     * waits for the remote config.
     */
    val readinessObservable: Observable<StartupEvent.ReadyEvent> by lazy { createReadinessObservable() }

    /**
     * Merges the error events of the startup tasks.
     */
    private fun createConfigObservable(): Observable<StartupEvent> {
        // Each failure is passed on as it arrives. An error signal from any source ends the merged
        // stream, per RxJava merge.
        return Observable.merge(
            gsManager.gsFailedSubject,
            categoryRepository.repoFailedSubject,
            locationRepository.repoLoadFailedSubject,
            additionalStartupTasks.error
        )
    }

    val configObservable: Observable<StartupEvent> by lazy { createConfigObservable() }

    /**
     * Returns true if there are startup tasks which are not loaded yet.
     */
    fun hasPendingTasks() = categoryRepository.isNotLoaded()
            || locationRepository.isNotLoaded()
            || !additionalStartupTasks.isComplete

    /**
     * @return True if Google Play Services are not ready and no consent is needed
     */
    fun shouldSkipSplash(): Boolean {
        val consentNeeded = isConsentNeeded
        // Not ready with no consent needed gives true. Ready Play Services always give false.
        return !isGsReady && !consentNeeded
    }

    fun isPlayServicesDisabled(): Boolean {
        // Logs on every call, whatever the result.
        Logger.log("SplashScreenViewModel", "Google Play Services Disabled (${gsManager.errorCode})")
        // This needs consent while shouldSkipSplash needs its absence, so the two are never true
        // together.
        return isConsentNeeded && !isGsReady
    }

    /**
     * Emits [StartupEvent.ConfigLoadedEvent] right away, unless this is the first use or onboarding
     * is needed and the remote config has not been loaded yet.
     * @return The config loaded observable
     */
    fun createStartupTaskState(): Observable<StartupEvent.ConfigLoadedEvent> {
        // The decision is taken when this method runs, not when the result is subscribed.
        val isConfigLoadComplete = startupFbTaskStateAdapter.isConfigLoadComplete2
        // On first use with the config not yet loaded, readiness waits on the manager's stream. In
        // every other case, readiness does not wait for the config.
        return if ((isFirstTimeUse || isOnboardingNeeded) && isConfigLoadComplete.not()) {
            startupFbTaskStateAdapter.configLoaded2
        } else {
            // Emits the event and completes for each subscriber, synchronously on subscribe.
            Observable.create {
                it.onNext(StartupEvent.ConfigLoadedEvent)
                it.onComplete()
            }
        }
    }

    /**
     * Only triggers the refreshes; completion is reported through the repositories' loaded and
     * failed subjects.
     */
    fun loadRepositories() {
        categoryRepository.refresh()
        locationRepository.refresh()
    }

    /**
     * Starts the data loading.
     */
    fun startLoading() {
        loadRepositories()
        additionalStartupTasks.load()
        gsManager.checkAvailability()
        // takeIf yields null without the location permission, so the geolocation request is
        // skipped.
        locationRepository.takeIf {
            permissionsChecker.hasPermission(PermissionsChecker.PermissionType.LOCATION)
        }?.run {
            Logger.log(TAG, "Finding default location")
            requestGeolocation()
        }
    }
}
