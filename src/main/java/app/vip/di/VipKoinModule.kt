/*
 * Registers the Koin definitions for the vip feature so screens and other classes can inject them.
 * Databases, repositories, the page cache, the navigator and one view model live as app-wide
 * singletons, AnalyticsBuilder is rebuilt on each request, and the other view models are made per
 * owner. Each get() is resolved by parameter type when the definition is first requested, so its
 * dependencies may come from other loaded modules.
 */
package app.vip.di

import app.ads.actions.AdDetailsNavigator
import app.analytics2.AnalyticsBuilder
import app.api.result.ApiServiceFactory
import com.ebay.app.domain.vip.api.repositories.VipAdRepository
import com.ebay.app.domain.vip.api.services.VipCapiService
import com.ebay.app.domain.vip.api.services.VipPapiService
import com.ebay.app.domain.vip.api.services.VipPapiV2Service
import com.ebay.app.domain.vip.database.FlaggedAdsDatabase
import com.ebay.app.domain.vip.database.FlaggedAdsRepository
import com.ebay.app.domain.vip.database.recentviews.RecentViewsRepo
import com.ebay.app.domain.vip.database.recentviews.RecentViewsRepoImpl
import com.ebay.app.domain.vip.ui.viewmodels.ZentaLiaReportViewModel
import com.ebay.app.domain.vip.ui.viewmodels.EnquireFormViewModel
import com.ebay.app.domain.vip.ui.viewmodels.ReportAdViewModel
import com.ebay.app.domain.vip.ui.viewmodels.VipSwitchHandlerViewModel
import com.ebay.app.domain.vip.ui.viewmodels.VipViewModel
import com.ebay.app.domain.vip.ui.views.financecalculator.FinanceCalculatorViewModel
import com.ebay.app.domain.vip.ui.views.servicereviews.ServiceReviewFormViewModel
import com.ebay.app.domain.vip.ui.views.servicereviews.ServiceReviewListViewModel
import vip.navigation.VipPageLauncher
import jwplayer.JWPlayerViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module
import pagecache.VipPageCache

object VipKoinModule {
    /**
     * This module must be loaded at Koin startup, and a missing dependency only fails when the
     * definition that needs it is first requested.
     */
    val vipModule =
        module {
            // androidContext() needs Koin to have been started with an Android context.
            single { FlaggedAdsDatabase.build(androidContext()) }
            single { FlaggedAdsRepository(get(), get(), get()) }

            // Because this is a single, the three services are created once and shared through one
            // repository.
            single {
                VipAdRepository(
                    service = get<ApiServiceFactory>().createPapiV2Service(VipPapiV2Service::class.java),
                    papiService = get<ApiServiceFactory>().createPapiService(VipPapiService::class.java),
                    capiService = get<ApiServiceFactory>().createCapiService(VipCapiService::class.java),
                )
            }
            // As a single rather than a viewModel, every injector gets the same instance for the
            // app's life.
            single { VipSwitchHandlerViewModel(get()) }
            // The ad lists the legacy ad page (VipActivity) swipes through.
            single { VipPageCache() }
            // The bind also exposes this instance under RecentViewsRepo, which is the type
            // VipViewModel's recentViewsRepo = get() looks up.
            singleOf(::RecentViewsRepoImpl) bind RecentViewsRepo::class

            // It is registered only as AdDetailsNavigator, so asking for VipPageLauncher itself
            // would not resolve.
            single<AdDetailsNavigator> { VipPageLauncher() }

            // As a factory, each injection gets a fresh builder, so its state is never shared.
            factory<AnalyticsBuilder> { AnalyticsBuilder() }

            // A viewModel definition gives one instance per ViewModelStoreOwner, which survives
            // configuration changes.
            viewModel {
                VipViewModel(
                    adRepository = get(),
                    categoryRepo = get(),
                    vipPageNavigator = get(),
                    recentViewsRepo = get(),
                    watchlistAdStore = get(),
                    userPrefs = get(),
                    madAdLoader = get(),
                    context = get(),
                )
            }
            viewModel { ReportAdViewModel(get()) }
            viewModel { JWPlayerViewModel() }
            viewModel { EnquireFormViewModel(get(), get(), get(), get()) }
            viewModel { ZentaLiaReportViewModel(get()) }
            viewModel { FinanceCalculatorViewModel() }
            viewModel { ServiceReviewFormViewModel(get(), get()) }
            viewModel { ServiceReviewListViewModel(get()) }
        }
}
