/*
 * Drives the splash screen through four BehaviorSubjects: UI state, non-UI state, analytics state,
 * and which activity to start. Each gives new subscribers the latest value. start begins loading
 * through the task manager and subscribes, on the main thread, to the failure stream and the
 * readiness stream. Each readiness event calls startApp, which picks the next activity. Failure
 * events are acted on only while the UI is not busy, and disposeFlow drops all subscriptions.
 */
package com.ebay.app.common.startup

import com.ebay.app.common.networking.api.ApiErrorCode
import com.ebay.app.common.utils.AppInstance2
import com.ebay.app.common.utils.AppSettings
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import java.util.Date
import app.splash.DeviceConditions
import app.splash.SplashScreenIntent
import notification.PushAnalytics
import app.analytics.PerformanceTracer
import auth.LoginRequiredActivities
import app.login.LoginManager
import io.reactivex.schedulers.Schedulers

/**
 * The firstLaunch default is evaluated once at construction, so it keeps its value even if the
 * first-use date is set later.
 */
class SplashScreenViewModel(
        private val appSettings: AppSettings = AppSettings.getInstance(),
        private val splashScreenUtils: DeviceConditions,
        private val splashScreenIntent: SplashScreenIntent,
        private val splashScreenTaskManager: SplashScreenTaskManager = SplashScreenTaskManager(),
        private val appInstance: AppInstance2 = AppInstance2.getInstance(),
        private val userManager: LoginManager = LoginManager.getInstance(),
        private val firstTimeUseDate: Date = Date(),
        private val uiState: BehaviorSubject<SplashUiState> = BehaviorSubject.create(),
        private val nonUiState: BehaviorSubject<NonUiState> = BehaviorSubject.create(),
        private val analyticsState: BehaviorSubject<AnalyticsState> = BehaviorSubject.create(),
        private val startActivityState: BehaviorSubject<StartActivityState> = BehaviorSubject.create(),
        private val disposable: CompositeDisposable = CompositeDisposable(),
        private val firstLaunch: Boolean = appSettings.firstTimeUseDate == null
) {

    private fun handleRepoError(repoError: StartupEvent.ApiErrorEvent) {
        // When an error dialog state is already showing, further errors are ignored rather than
        // emitted again.
        val isOfflineOrRetry = (uiState.value == SplashUiState.FinishingSplashState || uiState.value == SplashUiState.ReadySplashState)

        // A null apiError gives a null code, which leads to ReadySplashState.
        val code = repoError.apiError?.code
        if (!isOfflineOrRetry) {
            handleRepoErrorUI(code)
        }
    }

    private fun handleRepoErrorUI(code: ApiErrorCode?) {
        // NETWORK_FAILURE_ERROR gives FinishingSplashState. Any other code, null included, gives
        // ReadySplashState.
        uiState.onNext(if (ApiErrorCode.NETWORK_FAILURE_ERROR != code) {
            SplashUiState.ReadySplashState
        } else {
            SplashUiState.FinishingSplashState
        })
    }

    private fun onRepoStateChanged(repoEvent: StartupEvent) {
        // Events arriving while hidden, delayed or shown are dropped. Event types other than
        // errors and timeouts are ignored.
        if (!isUiBusy()) {
            when (repoEvent) {
                is StartupEvent.ApiErrorEvent -> handleRepoError(repoEvent)
                is StartupEvent.TimeoutEvent -> onTimeout()
                else -> {}
            }
        }
    }

    private fun onTimeout() {
        handlePlayServicesState()
        // The app starts only if consent is required and the repositories and splash loader are
        // done. Play Services readiness and the remote config are not part of this check.
        if (appSettings.isConsentRequired && !splashScreenTaskManager.hasPendingTasks()) {
            startApp()
        }
    }

    private fun isUiBusy(): Boolean {
        // Before the first emission, value is null, which counts as not busy, as do every loading,
        // error and dialog state.
        val state = uiState.value
        return state is SplashUiState.HiddenSplashState ||
                state is SplashUiState.DelayedSplashState ||
                state is SplashUiState.ShownSplashState
    }


    fun observeTaskResults() {
        if (firstLaunch) appSettings.onInstallIdReady(firstTimeUseDate)
        // Runs on io threads. Errors go to ignoreError, so they end the subscription silently
        // instead of reaching RxJava's global handler.
        disposable.add(splashScreenUtils.getModeObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({ splashScreenUtils.setMode(it) }, this::ignoreError))
    }

    private fun ignoreError(e: Throwable) {
        // Ignore
    }

    fun disposeFlow() {
        // clear disposes every subscription but leaves the container usable. The subjects are not
        // completed.
        disposable.clear()
        appInstance.releaseCallbacks()
    }

    /**
     * Checks the Google Play Services again.
     */
    fun onFirstLaunch() {
        // Failing Play Services also hide the splash.
        if (splashScreenTaskManager.refreshGsState()) {
            analyticsState.onNext(AnalyticsState.PlayServicesOk)
        } else {
            analyticsState.onNext(AnalyticsState.PlayServicesNotRepaired)
            uiState.onNext(SplashUiState.HiddenSplashState)
        }
    }

    /**
     * Updates the states when the Google Play Services are unavailable or disabled.
     */
    fun handlePlayServicesState() {
        // The skip case is checked first. Since the two conditions exclude each other, at most one
        // branch runs.
        if (splashScreenTaskManager.shouldSkipSplash()) {
            analyticsState.onNext(AnalyticsState.Default)
            uiState.onNext(SplashUiState.OfflineSplashState)
            return
        }
        if (splashScreenTaskManager.isPlayServicesDisabled()) {
            analyticsState.onNext(AnalyticsState.Default)
            uiState.onNext(SplashUiState.RetrySplashState)
            // The disabled check has just seen Play Services not ready. This fresh read emits
            // PlayServicesOk only if availability changed in between.
            if (splashScreenTaskManager.isGsReady) {
                analyticsState.onNext(AnalyticsState.PlayServicesOk)
            }
        }
    }

    fun onAnalyticsRequested() {
        analyticsState.onNext(if (isUiBusy()) {
            AnalyticsState.UiBusy
        } else {
            AnalyticsState.Default
        })
    }

    fun showSplashScreen() {
        uiState.onNext(SplashUiState.HiddenSplashState)
    }

    fun onRetry() {
        // No new subscriptions are made. Results reach the ones created in startSplashFlow, if
        // they are still active.
        uiState.onNext(SplashUiState.LoadingSplashState)
        splashScreenTaskManager.startLoading()
    }

    /**
     * Hide the splash screen.
     */
    fun hideSplashScreen() {
        uiState.onNext(SplashUiState.HiddenSplashState)
    }

    fun startWithoutIntent() {
        if (splashScreenUtils.isRestricted()) {
            // A restricted and supported device gets a 500 ms delay. A restricted but unsupported
            // device gets 0.
            val delay = if (splashScreenUtils.isSupported()) 500L else 0L
            uiState.onNext(SplashUiState.DelayedSplashState(delay))
        } else {
            startActivityState.onNext(StartActivityState.NoStartActivity)
        }
    }

    fun startWithDeepLink() {
        val callbackActivity = splashScreenIntent.callbackActivity
        // The first matching branch wins. A callback activity that needs login still gets the
        // fallback if terms were already shown.
        when  {
            splashScreenIntent.treatAsDeeplink -> startActivityState.onNext(
                StartActivityState.StartActivityWithName(callbackActivity))
            userManager.hasShownTermsAndConditions() -> startActivityState.onNext(
                StartActivityState.StartActivityFallback(callbackActivity))
            LoginRequiredActivities.getClassNames().contains(callbackActivity) -> startActivityState.onNext(
                StartActivityState.StartActivityDeepLink(callbackActivity))
            else -> startActivityState.onNext(StartActivityState.StartActivityWithName(callbackActivity))
        }
    }

    /**
     * Start the splash flow
     */
    fun startSplashFlow() {
        uiState.onNext(SplashUiState.LoadingSplashState)
        nonUiState.onNext(NonUiState.YearClass(splashScreenUtils.getStartupMode()))
        // The error state is emitted, but the flow carries on and loading still starts.
        if (!splashScreenUtils.hasNavigationBar()) {
            uiState.onNext(SplashUiState.ErrorSplashState)
        }
        // Reading readinessObservable here builds it, fixing whether readiness waits for the
        // remote config.
        splashScreenTaskManager.startLoading()
        disposable.add(splashScreenTaskManager.configObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onRepoStateChanged))
        // Every ReadyEvent calls startApp again.
        disposable.add(splashScreenTaskManager.readinessObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { startApp() })

        // Called on every start of the flow, whatever the outcome.
        appSettings.userClickedOnboarding()
        PushAnalytics.trackNotificationSettings()
    }

    /**
     * Starts the [Activity] that should follow the splash screen, if any.
     */
    fun startApp() {
        PerformanceTracer.stopTrace("_startAppCalledV1_onCreate")
        // Shown makes the UI busy, so later repository errors and timeouts are ignored.
        uiState.onNext(SplashUiState.ShownSplashState)
        // Precedence: pending intent, then a non-empty callback activity, then a deep-link
        // activity with no name, then startWithoutIntent.
        splashScreenUtils.pendingIntent?.let {
            startActivityState.onNext(StartActivityState.StartActivityIntent(it))
        } ?: if (!splashScreenIntent.callbackActivity.isNullOrEmpty()) {
            startWithDeepLink()
        } else if (splashScreenIntent.isDeeplinkActivity) {
            startActivityState.onNext(StartActivityState.StartActivityWithName())
        } else {
            startWithoutIntent()
        }
    }

    /**
     * Observe the splash ui state
     */
    fun observeScreenState(): Observable<SplashUiState> = uiState

    /**
     * Marks the splash screen as shown, unless it already is, and starts no activity.
     */
    fun markUiReady() {
        // The object comparison makes repeated calls no-ops, so NoStartActivity is emitted at most
        // once per shown state.
        if (uiState.value == SplashUiState.ShownSplashState) {
            return
        }

        uiState.onNext(SplashUiState.ShownSplashState)
        startActivityState.onNext(StartActivityState.NoStartActivity)
    }

    fun observeAnalyticsState(): Observable<AnalyticsState> = analyticsState

    /**
     * Observe the splash start [Activity] state
     */
    fun observeRenderState(): Observable<StartActivityState> = startActivityState

    fun observeNonUiState(): Observable<NonUiState> = nonUiState

    /**
     * Starts the flow: loads the startup tasks, then records the first use, so the readiness
     * stream still sees the first launch and waits for the remote config.
     */
    fun start() {
        // startSplashFlow first reads readinessObservable, so its first-use check runs before
        // observeTaskResults calls onInstallIdReady.
        startSplashFlow()
        observeTaskResults()
    }

    /** The delayed logo animation has ended: go on to the home screen. */
    fun onAnimationFinished() {
        // Analytics is emitted before the activity state.
        analyticsState.onNext(AnalyticsState.CreateToFinish)
        startActivityState.onNext(StartActivityState.NoStartActivity)
    }

    /** Back from the Play Services repair screen: check them again. */
    fun onPlayServicesResult() = onFirstLaunch()

    /** The error dialog's Retry button loads the startup tasks again. */
    fun onErrorDialogNegativeClicked() = onRetry()

    /** The error dialog's OK button, or Back, leaves the app. */
    fun onErrorDialogPositiveClicked() = hideSplashScreen()

    /**
     * Same effect as the positive button.
     */
    fun onErrorDialogBackPressed() = hideSplashScreen()

    /** Leaving the splash before it has finished interrupts the start-up traces. */
    fun onPause() = onAnalyticsRequested()

    /** The task streams keep running while paused, so there is nothing to restart. */
    fun onResume() = Unit

    /**
     * Drops the subscriptions and releases the app-instance callbacks.
     */
    fun onDestroy() = disposeFlow()

    companion object
}
