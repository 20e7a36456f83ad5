/*
 * Gives the application one entry point per startup step, and each step gets a collaborator
 * through a private getter and forwards a single call to it. Each getter returns its nullable
 * field when it is set. Otherwise it constructs a new object, or takes
 * RemoteConfigFetcher.getInstance() or GumtreeDalsaLioWrapper.instance. Nothing in this class
 * assigns the fields or stores a getter's result, so constructed collaborators are new on every
 * call. The public methods share no state with one another.
 */
package app.navigation2

import android.app.Application
import android.content.Context

import com.drarotor.au.dalsalio.GumtreeDalsaLioWrapper
import com.velderex.analytics.AnalyticsBuilder

import analytics.adobe.AdobeAnalytics
import app.prefs.AppInfoPrefs
import app.prefs.DeviceInfo
import app.prefs.UserPrefs
import app.remoteconfig.RemoteConfigFetcher
import app.session.UserSessionStore
import app.watchlist2.WatchlistAdStore
import org.koin.core.module.Module
import search.SearchLauncher
import dalsalio.DalsaLioModule

/**
 * An initializer for systems of the app.
 */
class AppInitializer {

    /**
     * Every field starts null and is never assigned inside this class, so as written the getters
     * always take their fallback branch.
     */
    private var analytics: AnalyticsBuilder? = null
    private var uiConfig: DeviceInfo? = null
    private var consentManager: WatchlistAdStore? = null
    private var analyticsEvents: AppInfoPrefs? = null
    private var localization: RemoteConfigFetcher? = null
    private var dalsaLio: GumtreeDalsaLioWrapper? = null
    private var httpConfig: AdobeAnalytics? = null
    private var userSession: UserSessionStore? = null
    private var afsTracker: SearchLauncher? = null
    private fun getHttpConfig(): AdobeAnalytics = httpConfig ?: AdobeAnalytics()
    private fun getAnalytics(): AnalyticsBuilder = analytics ?: AnalyticsBuilder()
    /**
     * Getters that take a Context build their object from it; callers pass their Application,
     * which serves as that Context.
     */
    private fun getUiConfig(context: Context): DeviceInfo =
        uiConfig ?: DeviceInfo(context)

    private fun getConsentManager(context: Context): WatchlistAdStore =
            consentManager ?: WatchlistAdStore(context)

    private fun getAnalyticsEvents(context: Context): AppInfoPrefs =
            analyticsEvents ?: AppInfoPrefs(context)

    /**
     * The store is built around a UserPrefs made from the same context.
     */
    private fun getUserSession(context: Context): UserSessionStore =
            userSession ?: UserSessionStore(UserPrefs(context))

    private fun getLocalization(): RemoteConfigFetcher =
            localization ?: RemoteConfigFetcher.getInstance()

    private fun getDalsaLio(): GumtreeDalsaLioWrapper =
            dalsaLio ?: GumtreeDalsaLioWrapper.instance

    private fun getAfsTracker(): SearchLauncher = afsTracker ?: SearchLauncher()

    /**
     * The only work done here is clearing the watchlist through a WatchlistAdStore built from the
     * context.
     */
    fun initialize(context: Context) {
        getConsentManager(context).clearWatchlist()
    }

    fun enableLogging(application: Application, isDebug: Boolean, isTest: Boolean) {
        getAnalytics().initialize(application, isDebug, isTest)
    }

    /**
     * The first argument is always null, and the three flags keep the order of this method's
     * parameters.
     */
    fun setupLocalization(isTest: Boolean, isDebug: Boolean, isNewAppVersion: Boolean) {
        getLocalization().initialize(null, isTest, isDebug, isNewAppVersion)
    }

    /**
     * Returns whatever startProfiling yields, typed Any?, so callers must check for null and cast.
     */
    fun getDalsaLioSession(application: Application): Any? {
        return getDalsaLio().startProfiling(application)
    }

    fun startApp(app: Application) {
        getHttpConfig().initializeIfEnabled(app)
    }

    fun startEvents(application: Application) {
        getAnalyticsEvents(application).updateFromApplication(application)
    }

    /**
     * Builds a new AppInfoPrefs, as startEvents and setInstallationId also do, so these calls
     * share no instance.
     */
    fun setEventsDebug(application: Application, isDebug: Boolean) {
        getAnalyticsEvents(application).setDebugBuild(isDebug)
    }

    fun setTablet(application: Application, isTablet: Boolean) {
        getUiConfig(application).setTablet(isTablet)
    }

    fun setInstallationId(application: Application, installationId: String) {
        getAnalyticsEvents(application).setInstallationId(installationId)
    }

    fun trackAfsQuery(application: Application, afsQuery: String) {
        getAfsTracker().search(application, afsQuery)
    }

    fun setUserLogin(application: Application, userLoginData: UserSessionStore.UserLoginData) {
        getUserSession(application).saveLoginData(userLoginData)
    }

    /**
     * This ignores all fields and always asks DalsaLioModule for its module.
     */
    fun getModule(): Module = DalsaLioModule.module

    fun getInterceptor(application: Application): Any = getDalsaLio().getInterceptor(application)
}
