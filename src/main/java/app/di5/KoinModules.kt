/*
 * Builds one Koin module that wires the app's navigation, ad, session, search and notification
 * services. Each definition is a provider function taking the resolving scope and call parameters,
 * and most providers ignore both. The single Navigator instance is registered under many interface
 * types, so every one of them resolves to that same object. AdLauncher and SaveSearchViewModel
 * call back into the scope when they are created, so their dependencies must be resolvable at that
 * moment. Callers load the module through getModule().
 */
package app.di5

import app.abtest.AbTestManager
import app.ads.launch.AdLauncher
import app.ads.loader.NextAdLoaderHolder
import app.navigation3.AdNavigator
import admodule.AdModuleNavigator
import repository.AdRepository2
import app.ads2.AdStatusCallback
import auth.AuthService
import calls.CallLauncher
import com.ebay.app.search.savedSearch.models.SaveSearchViewModel
import com.velderex.analytics.AnalyticsBuilder
import app.adform.contract.ContextBinder
import contracts.ContextListener
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import postad.PostAdNavigator
import app.myads.buyers.ContextLifecycleListener
import app.listing2.ListingLifecycle
import loginbroadcast.AdAuthentication
import modules.ModuleNavigator
import app.navigation4.AdActivityNavigator
import app.navigation4.AdModuleNavigatorImpl
import app.navigation4.AppSettingsNavigator
import app.navigation4.Navigator
import app.navigation4.SessionManagerImpl
import app.navigation4.SignedInChecker
import app.navigation4.SocialLoginCoordinator
import app.notification.NotificationChannelHelper
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module
import app.permissions.PermissionRequester
import app.notifications.settings.PushSettingsStore
import savedsearch.SavedSearchManager
import app.search.SavedSearchSyncApi
import app.search.SearchAlertNavigator
import app.savedsearch.SavedSearchRegistrar
import sellcar.SellYourCarActions
import analytics.adobe.SignedInState
import vip.navigation.VipPageNavigator
import similarads.SimilarAdsNavigation

/**
 * Holds the module and its providers; only getModule() is public.
 */
object KoinModules {
    /**
     * Built once when the object is first used, so every getModule() call hands Koin the same
     * Module instance.
     */
    private val module = module {
        registerModule()
    }



    /**
     * Runs inside the module DSL block, so each single/factory call below adds a definition to
     * that module.
     */
    private fun Module.registerModule() {
        // The qualifier is part of the lookup key, so consumers must ask for
        // get<Boolean>(named("is_debug")); an unqualified Boolean request will not match this
        // definition.
        single<Boolean>(named("is_debug"), definition = ::isDebugDefault)
        // Every class in the array is an extra lookup key for the one Navigator singleton, so
        // get<CallLauncher>() and get<AdNavigator>() both return that same object.
        single<Navigator>(definition = ::provideNavigator) binds arrayOf(
            ModuleNavigator::class,
            CallLauncher::class,
            VipPageNavigator::class,
            PostAdNavigator::class,
            ContextBinder::class,
            PushSettingsStore::class,
            ContextListener::class,
            SellYourCarActions::class,
            SearchAlertNavigator::class,
            SavedSearchSyncApi::class,
            AdNavigator::class,
            ListingLifecycle::class,
            SavedSearchRegistrar::class,
            PermissionRequester::class,
            SimilarAdsNavigation::class,
        )
        // Koin keys this definition by the List class alone, since type arguments are erased, so
        // any unqualified get<List<*>>() receives the AB test list.
        single<List<*>>(definition = ::provideDalroMex)
        single<NextAdLoaderHolder>(
            definition = ::provideNextAdLoaderHolder,
        )
        single<SavedSearchManager>(
            definition = ::provideSharedRepository,
        )
        single<NotificationChannelHelper>(
            definition = ::provideNotificationChannelHelper,
        )
        // The repository's own getInstance() result is handed to Koin, and the same object also
        // answers AdStatusCallback lookups.
        single<AdRepository2>(
            definition = ::provideAdRepository,
        ) bind AdStatusCallback::class
        // The session manager also answers requests for AdAuthentication.
        single<SessionManagerImpl>(
            definition = ::provideSessionManager,
        ) bind AdAuthentication::class
        single<AdModuleNavigatorImpl>(
            definition = ::provideAdModuleNavigator,
        ) bind AdModuleNavigator::class
        single<ContextLifecycleListener>(
            definition = ::provideContextLifecycleListener,
        )

        single<AuthService>(
            definition = ::provideAuthService,
        )
        single<SignedInState>(
            definition = ::provideSignedInState,
        )
        single<AdLauncher>(
            definition = ::provideAdLauncher,
        )
        // A factory, not a single: each request builds a new view model wired to the shared
        // singletons.
        factory<SaveSearchViewModel>(
            definition = ::provideSavedSearchModel,
        )
        // Consumers must use the same "IO_DISPATCHER" qualifier; a plain
        // get<CoroutineDispatcher>() does not match this definition.
        single<CoroutineDispatcher>(
            named("IO_DISPATCHER"),
            definition = ::provideIoDispatcher,
        )
    }

    /**
     * Always returns false, so the is_debug flag is false wherever it is injected from this
     * module.
     */
    private fun isDebugDefault(
        scope: org.koin.core.scope.Scope,
        args: ParametersHolder,
    ): Boolean = false

    private fun provideNavigator(
        scope: org.koin.core.scope.Scope,
        args: ParametersHolder,
    ): Navigator = Navigator()

    private fun provideAuthService(
        scope: org.koin.core.scope.Scope,
        args: ParametersHolder,
    ): AuthService = SocialLoginCoordinator()

    private fun provideSignedInState(
        scope: org.koin.core.scope.Scope,
        args: ParametersHolder,
    ): SignedInState = SignedInChecker()

    /**
     * Wraps the shared Navigator from the scope, so the launcher and every Navigator-bound
     * interface act on one instance.
     */
    private fun provideAdLauncher(
        scope: org.koin.core.scope.Scope,
        args: ParametersHolder,
    ): AdLauncher = AdActivityNavigator(scope.get<Navigator>())

    /**
     * androidContext() needs a context to have been registered when Koin was started.
     * AnalyticsBuilder is not defined in this module, so a module that defines it must be loaded
     * as well.
     */
    private fun provideSavedSearchModel(
        scope: org.koin.core.scope.Scope,
        args: ParametersHolder,
    ): SaveSearchViewModel = SaveSearchViewModel(
        context = scope.androidContext(),
        savedSearchRepository = scope.get<SavedSearchManager>(),
        analyticsBuilder = scope.get<AnalyticsBuilder>(),
        notificationUtils = scope.get<NotificationChannelHelper>()
    )

    private fun provideIoDispatcher(
        scope: org.koin.core.scope.Scope,
        args: ParametersHolder,
    ): CoroutineDispatcher = Dispatchers.IO

    private fun provideAdRepository(
        scope: org.koin.core.scope.Scope,
        args: ParametersHolder,
    ): AdRepository2 = AdRepository2.getInstance()

    private fun provideSessionManager(
        scope: org.koin.core.scope.Scope,
        args: ParametersHolder,
    ): SessionManagerImpl = SessionManagerImpl()

    private fun provideAdModuleNavigator(
        scope: org.koin.core.scope.Scope,
        args: ParametersHolder,
    ): AdModuleNavigatorImpl = AdModuleNavigatorImpl()

    private fun provideNotificationChannelHelper(
        scope: org.koin.core.scope.Scope,
        args: ParametersHolder,
    ): NotificationChannelHelper = NotificationChannelHelper()

    private fun provideSharedRepository(
        scope: org.koin.core.scope.Scope,
        args: ParametersHolder,
    ): SavedSearchManager = SavedSearchManager.getInstance()

    private fun provideNextAdLoaderHolder(
        scope: org.koin.core.scope.Scope,
        args: ParametersHolder,
    ): NextAdLoaderHolder = NextAdLoaderHolder()

    /**
     * Requests for ContextLifecycleListener receive an AppSettingsNavigator.
     */
    private fun provideContextLifecycleListener(
        scope: org.koin.core.scope.Scope,
        args: ParametersHolder,
    ): ContextLifecycleListener = AppSettingsNavigator()

    /**
     * Returns the cached module; it is not rebuilt on each call.
     */
    fun getModule(): Module = module

    /**
     * Supplies the value behind the List<*> definition from AbTestManager.getTests().
     */
    private fun provideDalroMex(
        scope: org.koin.core.scope.Scope,
        args: ParametersHolder,
    ): List<*> = AbTestManager.getTests()

}
