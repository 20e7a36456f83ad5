/*
 * Registers the VIP feature's database, repositories, state stores, loaders and view models in one
 * Koin module and hands that module out through getModule(). Definitions declared with single give
 * one shared instance per Koin container, built lazily on the first request. Definitions declared
 * with factory build a new instance on every request. Each get() call resolves its argument by the
 * constructor parameter type at that position, so every type requested must be registered here or
 * in another loaded module. A missing type fails only when the definition that needs it is first
 * created, not when the module loads.
 */
package com.ebay.app.domain.vip.di

import analytics.AnalyticsHelper
import api.ApiServiceFactory

import com.ebay.app.domain.vip.api.VipRepository
import com.ebay.app.domain.vip.api.repositories.VipAdDetailsRepository
import com.ebay.app.domain.vip.api.repositories.VipAdExtendedInfoRepository
import com.ebay.app.domain.vip.api.repositories.VipAdRepository
import com.ebay.app.domain.vip.api.repositories.VipSellerRepository
import com.ebay.app.domain.vip.api.services.VipCapiService
import com.ebay.app.domain.vip.api.services.VipPapiService
import com.ebay.app.domain.vip.api.services.VipPapiV2Service
import com.ebay.app.domain.vip.database.FlaggedAdsDatabase
import com.ebay.app.domain.vip.database.FlaggedAdsRepository
import com.ebay.app.domain.vip.database.recentviews.RecentViewsRepoImpl
import com.ebay.app.domain.vip.database.recentviews.RecentViewsRepo
import com.ebay.app.domain.vip.ui.viewmodels.ZentaLiaReportViewModel
import com.ebay.app.domain.vip.ui.viewmodels.ContactViewModel
import com.ebay.app.domain.vip.ui.viewmodels.EnquireFormViewModel
import com.ebay.app.domain.vip.ui.viewmodels.ReportAdViewModel
import com.ebay.app.domain.vip.ui.viewmodels.VipAdViewModel
import com.ebay.app.domain.vip.ui.viewmodels.VipSwitchHandlerViewModel
import com.ebay.app.domain.vip.ui.viewmodels.VipViewModel
import com.ebay.app.domain.vip.ui.viewmodels.detailviews.customviews.VipDetailFooterViewModel
import com.ebay.app.domain.vip.ui.viewmodels.detailviews.customviews.VipDetailSectionViewModel
import com.ebay.app.domain.vip.ui.viewmodels.detailviews.customviews.VipFlagAdViewModel
import com.ebay.app.domain.vip.ui.viewmodels.velbemex.DeleteAdViewModel
import com.ebay.app.domain.vip.ui.views.financecalculator.FinanceCalculatorViewModel

import loader.VipAdLoader

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module

import reportad.ReportAdSession

import seller.SellerRepositoryAdapter

import sellers.SellerAdapter

import usecase.VipDetailsUseCase

import vipstate.VipConfigStore
import vipstate.VipSessionStore

/**
 * The module is built once, when this object is first accessed, and getModule() returns that same
 * instance each time.
 */
object VipModule {

    private val module = module {

        /////////////////////////////////////////////////////
        // DATABASE
        ////////////////////////////////////////////////////

        single<FlaggedAdsDatabase> {
            // androidContext() only resolves if Koin was started with an Android context;
            // otherwise creating this single throws.
            FlaggedAdsDatabase.getInstance(
                androidContext()
            )
        }

        // Each of the three get() calls takes its type from the matching FlaggedAdsRepository
        // constructor parameter, so reordering those parameters changes what is looked up, not
        // this code.
        single<FlaggedAdsRepository> {
            FlaggedAdsRepository(
                get(),
                get(),
                get()
            )
        }

        /////////////////////////////////////////////////////
        // REPOSITORY
        ////////////////////////////////////////////////////

        single<VipAdDetailsRepository> {
            VipAdDetailsRepository(get())
        }

        single<VipSellerRepository> {
            VipSellerRepository(get())
        }

        single<VipRepository> {
            VipRepository(
                get(),
                get(),
                get(),
                get()
            )
        }

        single<VipAdRepository> {
            // The three services are created only once, because this repository is a single. Each
            // service comes from a different create method of the shared ApiServiceFactory.
            VipAdRepository(
                get<ApiServiceFactory>().createPapiV2Service(VipPapiV2Service::class.java),
                get<ApiServiceFactory>().createPapiService(VipPapiService::class.java),
                get<ApiServiceFactory>().createCapiService(VipCapiService::class.java)
            )
        }

        // Registered as a single, so every consumer that injects it shares one session state;
        // switching it to factory would give each consumer its own copy.
        single<VipSessionStore> {
            VipSessionStore()
        }

        single<VipConfigStore> {
            VipConfigStore()
        }

        // Unlike the view models below, this one is a single, so every injector shares one
        // instance for the life of the container.
        single<VipSwitchHandlerViewModel> {
            VipSwitchHandlerViewModel(
                get(),
                get()
            )
        }

        // Registers the implementation and also binds it to RecentViewsRepo, so asking for
        // the interface returns this one shared instance.
        singleOf(::RecentViewsRepoImpl) bind RecentViewsRepo::class

        // Only the SellerAdapter type is bound here, so a request for SellerRepositoryAdapter by
        // its own class does not resolve from this definition.
        single<SellerAdapter> {
            SellerRepositoryAdapter(get())
        }

        /////////////////////////////////////////////////////
        // USE CASES
        ////////////////////////////////////////////////////

        single<VipDetailsUseCase> {
            VipDetailsUseCase(
                get(),
                get(),
                get()
            )
        }

        // A fresh helper is created for every injection, so no state is shared between its users.
        factory<AnalyticsHelper> {
            AnalyticsHelper()
        }

        // Each loader is new, but the repositories and stores it receives through its eight get()
        // calls are the shared singles where those are declared above.
        factory<VipAdLoader> {
            VipAdLoader(
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get()
            )
        }

        // This is a factory, so every instance builds its own CAPI service, whereas
        // VipAdRepository keeps one service for its lifetime.
        factory<VipAdExtendedInfoRepository> {
            VipAdExtendedInfoRepository(
                get<ApiServiceFactory>().createCapiService(VipCapiService::class.java)
            )
        }

        /////////////////////////////////////////////////////
        // VIEW MODELS
        ////////////////////////////////////////////////////

        factory<VipFlagAdViewModel> {
            VipFlagAdViewModel(get())
        }

        factory<VipDetailFooterViewModel> {
            VipDetailFooterViewModel(get())
        }

        factory<VipAdViewModel> {
            VipAdViewModel(
                get(),
                get(),
                get(),
                get()
            )
        }

        factory<ContactViewModel> {
            ContactViewModel(
                get(),
                get()
            )
        }

        factory<ReportAdSession> {
            ReportAdSession()
        }

        factory<DeleteAdViewModel> {
            DeleteAdViewModel(get())
        }

        factory<VipDetailSectionViewModel> {
            VipDetailSectionViewModel()
        }

        // Declared with factory rather than Koin's viewModel definition, so each get() returns a
        // new instance and nothing here ties it to a ViewModelStore.
        factory<VipViewModel> {
            VipViewModel(
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get()
            )
        }

        factory<ReportAdViewModel> {
            ReportAdViewModel(get())
        }

        factory<EnquireFormViewModel> {
            EnquireFormViewModel(
                get(),
                get(),
                get(),
                get()
            )
        }

        factory<ZentaLiaReportViewModel> {
            ZentaLiaReportViewModel(get())
        }

        factory<FinanceCalculatorViewModel> {
            FinanceCalculatorViewModel()
        }
    }

    /**
     * Returns the one prebuilt module, so loading it twice hands Koin the same definitions.
     */
    fun getModule() = module
}
