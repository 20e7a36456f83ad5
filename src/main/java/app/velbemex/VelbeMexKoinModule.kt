/*
 * Registers the ad-status feature graph with Koin. The two API services come from
 * ApiServiceFactory, and the repository is built on both of them. The feature flags are built on
 * the A/B test, and the launcher and view models use the repository. Each definition calls a
 * private factory that resolves its dependencies from the scope when it is first requested, so the
 * order of definitions does not matter. Every dependency type still has to be defined somewhere in
 * the loaded graph.
 */
package app.velbemex

import android.app.Application
import app.dalromex.VelbeMexAbTest
import app.ads.actions.AdStatusNavigator
import app.api.result.ApiServiceFactory
import app.remoteconfig.RemoteConfigFetcher
import com.ebay.app.velbemex.api.ad.AdService
import com.ebay.app.velbemex.api.ad.VelbeMexPapiService
import com.ebay.app.velbemex.repositories.AdRepository
import com.ebay.app.velbemex.ui.v2.ppsr.ZentaLiaReportViewModel
import com.ebay.app.velbemex.viewmodels.VelbeMexAnalyticsTracker
import com.ebay.app.velbemex.viewmodels.VelbeMexViewModel
import com.ebay.app.velbemex.viewmodels.VelbeMexViewModelV2
import com.ebay.app.velbemex.viewmodels.delete.DeleteAdViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

object VelbeMexKoinModule {

    /**
     * Each single gives one shared instance per Koin application. Each viewModel definition gives
     * a new instance per ViewModel owner.
     */
    private val velbeMexModule = module {
        single { createAdService(this) }
        single { createVelbeMexPapiService(this) }
        single { createAdRepository(this) }
        single { createVelbeMexAbTest(this) }
        single { createVelbeMexFeatureFlags(this) }

        // This is the only definition that needs call-site parameters: user id, then ad id.
        viewModel { parametersHolder -> createVelbeMexViewModel(this, parametersHolder) }
        viewModel { createVelbeMexViewModelV2(this) }

        single { createVelbeMexLauncher(this) }
        viewModel { createDeleteAdViewModel(this) }
        viewModel { createZentaLiaReportViewModel(this) }
    }

    val adModule: Module
        get() = velbeMexModule

    private fun createAdService(scope: Scope): AdService {
        // This uses the V2 factory method, while VelbeMexPapiService uses createPapiService.
        return scope.get<ApiServiceFactory>().createPapiV2Service(AdService::class.java)
    }

    private fun createVelbeMexPapiService(scope: Scope): VelbeMexPapiService {
        return scope.get<ApiServiceFactory>().createPapiService(VelbeMexPapiService::class.java)
    }

    private fun createAdRepository(scope: Scope): AdRepository {
        return AdRepository(
            scope.get<AdService>(),
            scope.get<VelbeMexPapiService>()
        )
    }

    /**
     * Both the A/B test and the flags take their overrides from the RemoteConfigFetcher singleton,
     * not from the Koin graph.
     */
    private fun createVelbeMexAbTest(scope: Scope): VelbeMexAbTest {
        return VelbeMexAbTest(
            scope.androidContext(),
            RemoteConfigFetcher.getInstance().overrides,
        )
    }

    private fun createVelbeMexFeatureFlags(scope: Scope): VelbeMexFeatureFlags {
        return VelbeMexFeatureFlags(
            context = scope.androidContext(),
            firebaseConfig = RemoteConfigFetcher.getInstance().overrides,
            velbeMexAbTest = scope.get<VelbeMexAbTest>(),
        )
    }

    private fun createVelbeMexViewModel(scope: Scope, parametersHolder: ParametersHolder): VelbeMexViewModel {
        // First two parameters are taken by position: user id, then ad id
        val (userId: String, adId: String) = parametersHolder
        // Creation throws if fewer than two parameters are passed or if they are not Strings.
        return VelbeMexViewModel(userId, adId, scope.get<AdRepository>())
    }

    /**
     * The tracker is constructed here rather than resolved, so each view model gets its own
     * tracker.
     */
    private fun createVelbeMexViewModelV2(scope: Scope): VelbeMexViewModelV2 {
        return VelbeMexViewModelV2(
            scope.get<AdRepository>(),
            VelbeMexAnalyticsTracker(),
        )
    }

    /**
     * Bound as AdStatusNavigator, so consumers must request that type, not VelbeMexLauncher.
     */
    private fun createVelbeMexLauncher(scope: Scope): AdStatusNavigator {
        // This is a single, but the flag is still evaluated on every openAdStatus call, not fixed
        // when the launcher is created.
        return VelbeMexLauncher(
            repository = scope.get<AdRepository>(),
            featureFlags = scope.get<VelbeMexFeatureFlags>(),
        )
    }

    /**
     * Application is resolved by type, so an Application definition must exist in the graph.
     */
    private fun createDeleteAdViewModel(scope: Scope): DeleteAdViewModel {
        return DeleteAdViewModel(
            scope.get<Application>(),
            scope.get<AdRepository>(),
            scope.get<VelbeMexFeatureFlags>(),
        )
    }

    private fun createZentaLiaReportViewModel(scope: Scope): ZentaLiaReportViewModel {
        return ZentaLiaReportViewModel(scope.get<AdRepository>())
    }

}
