/*
 * Declares the Koin definitions for the selling flow. Repositories wrap service interfaces created
 * by the shared ApiClient, and view models and the main store pull their constructor arguments
 * from the container by type. The Braintree token retriever is exposed both as itself and as
 * ClientTokenProvider. Singles are shared for the container's life, while factories build a new
 * object on each request.
 */
package com.ebay.app.syi.common.di

import category.CategorySelection
import categorynode.CategoryNode
import com.braintreepayments.api.ClientTokenProvider
import com.ebay.app.syi.adform.ui.details.SyiDetailsViewModel
import com.ebay.app.syi.adform.ui.items.photo.add.AddPhotosViewModel
import com.ebay.app.syi.adform.ui.main.SyiMainStore
import com.ebay.app.syi.adform.ui.main.SyiMainViewModel
import com.ebay.app.syi.adform.viewmodel.FalconViewDataProvider
import com.ebay.app.syi.checkout.braintree.BraintreeDropInWrapper
import com.ebay.app.syi.checkout.braintree.ClientTokenRetriever
import com.ebay.app.syi.common.remoteservice.capi.CapiService
import com.ebay.app.syi.common.remoteservice.papi.FalconPapiService
import com.ebay.app.syi.common.repository.FalconCapiRepository
import com.ebay.app.syi.common.repository.FalconPapiRepository
import com.ebay.app.syi.feature.common.FeaturePageViewModel
import com.ebay.app.syi.pre.viewmodel.PopularCategoriesSelectionViewModel
import com.ebay.app.syi.pre.viewmodel.PopularCategoriesViewModel
import homefeed.HomeFeedAd
import network.ApiClient
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import store.MainStore

object SyiModule {

    /**
     * Built once, when SyiModule is first accessed; it must be loaded into Koin before any of
     * these types is requested.
     */
    val module: Module = module {

        // CAPI
        factory { FalconCapiRepository(get<ApiClient>().createCapiService(CapiService::class.java)) }

        // PAPI
        factory { FalconPapiRepository(get<ApiClient>().createPapiService(FalconPapiService::class.java)) }
        // The untyped get() resolves by the constructor's parameter type, so a missing definition
        // shows only when this provider is first created.
        factory { FalconViewDataProvider(get()) }

        // CategorySelection
        single { CategorySelection() }

        // Main Store
        single { SyiMainStore(get<HomeFeedAd>(), get<CategorySelection>()) } bind MainStore::class

        // Braintree client token
        single { ClientTokenRetriever(get(), get()) } bind ClientTokenProvider::class
        factory { BraintreeDropInWrapper() }

        // View models
        viewModel { SyiMainViewModel(get(), get(), get(), get()) }

        viewModel { SyiDetailsViewModel(get()) }

        viewModel { FeaturePageViewModel(get(), get()) }

        viewModel { AddPhotosViewModel(get()) }

        // Built with no arguments, so each owner gets its own CategoryNode.
        viewModel { CategoryNode() }

        viewModel { PopularCategoriesSelectionViewModel(get()) }

        viewModel { PopularCategoriesViewModel() }
    }
}
