/*
 * Boots the Android application. onPreCreate starts Koin, push services and a background chat
 * connection. onPreCreate2 wires the Adobe Campaign stream and records a newly generated
 * installation id. onPostCreate refreshes the category and location repositories in a background
 * coroutine. When remote config arrives, onFirebaseConfigReady runs App Check, app config,
 * interceptor, chat and analytics set-up, then signals the campaign subject. The install-id token
 * and that signal are zipped so that login tracking waits for both.
 */
package com.ebay.app.common.utils

import addons.AddOnsState
import adobe.AdobeCampaignTracker
import com.velderex.mad.di.MadModule as AdsModule
import app.di.analytics.AnalyticsModule
import app.network.ApiServiceFactory
import app.network.XmlApiModel
import app.config2.ApiKeyConfig
import app.appcheck.AppCheckInitializer
import category.repository.CategoryRepository
import app.categorylocation.di.CategoryLocationModule
import com.app.user_ratings.di.UserRatingsModule
import com.drarotor.au.app.messages.ChatClientWrapper
import com.velderex.categorylocation.repositories.location.LocationRepository
import app.config4.AlgoliaConfig
import app.config4.AppConfig
import app.di5.KoinModules
import app.di.DependencyModule
import drawer.DrawerMenuModule
import app.homepage.di.HomePageModule
import app.imageupload.ImageUploadModule
import app.navigation2.AppInitializer
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.location5.LocationModule
import locationpicker.di.LocationPickerModule
import logging.Logger
import app.login.LoginManager
import app.messages.di.MessagesModule
import app.myads.buyers.MyAdsModule
import app.di2.NetworkModule
import notification.NotificationPreferences
import offers.OffersModule
import okhttp3.Interceptor
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import com.drarotor.au.app.payment.di.PaymentModule
import app.profile.di.UserProfileModule
import com.drarotor.au.app.refinesearches.di.RefineSearchesModule
import com.velderex.car.backgroundreport.di.ZentaLiaReportModule as ReportModule
import com.velderex.userprofile.di.UserProfileModule as ReputationModule
import app.modules.AppServicesModule
import savedsearches.di.SavedSearchesModule
import app.srp.di.SearchModule
import app.velbemex.VelbeMexKoinModule
import app.settings.di.SettingsModule
import com.ebay.app.accountdeletion.di.AccountDeletionModule
import com.velderex.remoteconfig.di.RemoteConfigModule
import app.di3.SuggestionModule
import search.suggestions.di.SuggestionsModule
import app.sell.navigation.SyiDiModule
import com.velderex.analytics.di.AnalyticsModule as TrackingModule
import app.di.useraccount.UserAccountModule
import app.user.module.UserServiceModule
import app.vip.di.VipKoinModule
import app.watchlist.di.WatchlistModule
import com.ebay.app.domain.watchlist.di.WatchlistModule as WishlistModule

/**
 * Application class. Starts Koin and runs the start-up initialization steps of the app's components.
 */
class AppInstance : BaseApplication(), KoinComponent {
    /**
     * Casts the shared instance held by AppInstance2; the cast throws if it is anything other than
     * an AppInstance.
     */
    companion object {
        /** The running application as this class (callers written against AppInstance.getInstance()). */
        fun getInstance(): AppInstance = AppInstance2.getInstance() as AppInstance
    }

    /**
     * Main-dispatcher scope used only for the chat connect, which itself switches to
     * Dispatchers.IO.
     */
    private val coroutineScope: CoroutineScope = MainScope()

    /**
     * Koin resolves these lazily on first access, so none may be read before startKoinModules has
     * run in onPreCreate.
     */
    private val categoryRepository: CategoryRepository by inject()

    private val locationRepository: LocationRepository by inject()

    private val chatClientWrapper: ChatClientWrapper by inject()

    private val appCheckInitializer: AppCheckInitializer by inject()

    /**
     * One-shot signals zipped in subscribeTokenStream: the install-id token and the
     * remote-config-ready event. Each completes after its first value, so later emissions are
     * ignored.
     */
    private val tokenSubject: PublishSubject<String> = PublishSubject.create()
    private val campaignSubject: PublishSubject<Unit> = PublishSubject.create()
    /**
     * Holds only the zip subscription. It is disposed after the first successful pair, and
     * onInstallIdReady reads isDisposed as the flag that the stream has already fired.
     */
    private val disposables = CompositeDisposable()
    private val tag = AppInstance::class.java.simpleName

    private fun registerConfig() {
        AppInitializer().startApp(AppInstance2.instance)
    }

    private fun initializeAppCheck() {
        appCheckInitializer.initialize()
    }

    private fun initializeChatClient() {
        // Runs from onPreCreate and again from onFirebaseConfigReady; the readiness check skips
        // the connect when an earlier one has already completed.
        if (!chatClientWrapper.isClientReady()) {
            coroutineScope.launch(Dispatchers.IO) {
                chatClientWrapper.initAndConnectUser(this@AppInstance)
            }
        }
    }

    private fun initializeAnalytics() {
        if (AppConfig.getInstance().isIpsosEnabled()) {
            dotmetrics.analytics.DotmetricsAnalytics.start(this)
        }
    }

    private fun installInterceptors() {
        // The safe cast leaves both clients untouched when the result is null or not an
        // Interceptor; otherwise the same instance goes into both the XML and the service clients.
        val interceptor = AppInitializer().getInterceptor(this) as? Interceptor
        if (interceptor != null) {
            XmlApiModel.addInterceptor(interceptor)
            ApiServiceFactory.addInterceptor(interceptor)
        }
    }

    private fun trackLogin(token: String) {
        // The token is dropped without trace when marketing is not allowed or no user is logged
        // in.
        if (NotificationPreferences().isMarketingAllowed() && LoginManager.getInstance().isLoggedIn()) {
            AdobeCampaignTracker.trackLogin(token, LoginManager.getInstance().loggedInUserId)
        }
    }

    /**
     * Subscribes to the values emitted on our token and campaign streams. After both have emitted,
     * register the device with Adobe Campaign.
     */
    private fun subscribeTokenStream() {
        // PublishSubject does not replay, so this must be subscribed before either subject emits;
        // zip pairs the first token with the first config signal and passes on only the token.
        disposables.add(
            Observable.zip(tokenSubject, campaignSubject) { token: String, _: Unit -> token }
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe({ token ->
                    trackLogin(token)
                    // Ends the zip subscription and marks the stream as spent for
                    // onInstallIdReady.
                    disposables.dispose()
                }, {
                    Logger.error(tag, "Could not register with adobe campaign")
                })
        )
    }

    private fun startKoinModules() {
        startKoin {
            androidLogger(Level.NONE)
            androidContext(this@AppInstance)
            modules(
                listOf(
                    KoinModules.getModule(),
                    TrackingModule.module,
                    AnalyticsModule.analyticsModule,
                    AddOnsState.getModule(),
                    NetworkModule.getModule(),
                    RemoteConfigModule.module,
                    CategoryLocationModule.module,
                    UserProfileModule.getModule(),
                    UserAccountModule.module,
                    MyAdsModule.module,
                    ReputationModule.getModule,
                    VipKoinModule.vipModule,
                    WatchlistModule.module,
                    UserServiceModule.module,
                    AppInitializer().getModule(),
                    OffersModule.module,
                    SyiDiModule.module,
                    DependencyModule.module,
                    MessagesModule.messagesModule,
                    PaymentModule.module,
                    ImageUploadModule.module,
                    SettingsModule.module,
                    AccountDeletionModule.module,
                    LocationPickerModule.locationPickerModule,
                    RefineSearchesModule.module,
                    AdsModule.getModule(),
                    LocationModule.module,
                    SearchModule.module,
                    HomePageModule.getModule(),
                    AppServicesModule.getModule(),
                    ReportModule.module,
                    DrawerMenuModule.module,
                    WishlistModule.module,
                    SuggestionsModule.module,
                    SavedSearchesModule.module,
                    VelbeMexKoinModule.adModule,
                    UserRatingsModule.userRatingsModule,
                    SuggestionModule.module
                )
            )
        }
    }

    override fun onPostCreate() {
        // Category and location repositories refresh one after the other in a single coroutine
        // that is not tied to any lifecycle.
        GlobalScope.launch {
            if ("release".contentEquals("mock")) {
                delay(2000L)
            }

            categoryRepository.refreshAndLoadRepository(this@AppInstance)

            locationRepository.refreshAndLoadRepository(this@AppInstance)
        }
    }

    override fun onPreCreate2() {
        AlgoliaConfig.install(ApiKeyConfig())

        // Puts the zip in place so emissions from onInstallIdReady and onFirebaseConfigReady can
        // be paired; values sent before this point would be lost.
        subscribeTokenStream()
        // A new random id is made on each call and handed to both storage and registration, so the
        // two always agree.
        val id = UUID.randomUUID().toString()
        storeInstallationId(id)
        registerInstallation(id)
        checkVersionChange()
        markFirstLaunch()
    }

    override fun onPreCreate() {
        // Koin must start first, because initializeChatClient reads the injected
        // chatClientWrapper, which needs a running container.
        startKoinModules()
        initPushServices()
        initializeChatClient()
        super.onPreCreate()
    }

    override fun onInstallIdReady(token: String) {
        // Once the zip has fired, later tokens bypass the subjects and are tracked immediately.
        if (disposables.isDisposed) {
            trackLogin(token)
            return
        }
        tokenSubject.onNext(token)
        // Completing after the first token means only that token can ever reach the zip.
        tokenSubject.onComplete()
    }

    override fun onFirebaseConfigReady() {
        super.onFirebaseConfigReady()
        initializeAppCheck()
        registerConfig()
        installInterceptors()
        initializeChatClient()
        initializeAnalytics()
        // Sent after every set-up step above, so login tracking cannot run before remote config
        // handling and the interceptors are in place.
        campaignSubject.onNext(Unit)
        campaignSubject.onComplete()
    }
}
