/*
 * Registers the home page feed's objects with Koin: view models, data sources, service adapters
 * built on the shared ApiClient, repositories, ad and config helpers, and a coordinator. Service
 * interfaces are created from ApiClient and wrapped by adapters, while repositories and the
 * coordinator take their collaborators through get(). Each get() is resolved by the type of the
 * constructor parameter it fills, when the definition is first requested, so declaration order
 * within the block does not matter.
 */
package com.ebay.app.domain.homepagefeed.di

import Gh.module
import com.ebay.app.domain.homepagefeed.api.HomePageFeedDataSource
import com.ebay.app.domain.homepagefeed.api.HomePageFeedService
import com.ebay.app.domain.homepagefeed.api.HomePageFeedServiceAdapter
import com.ebay.app.domain.homepagefeed.api.HomePageRecentSearchesService
import com.ebay.app.domain.homepagefeed.api.HomePageRecentSearchesServiceAdapter
import com.ebay.app.domain.homepagefeed.api.HomePageRelatedSearchesService
import com.ebay.app.domain.homepagefeed.api.HomePageRelatedSearchesServiceAdapter
import com.ebay.app.domain.homepagefeed.api.HomePageSearchAdsDataSource
import com.ebay.app.domain.homepagefeed.api.HomePageSearchAdsService
import com.ebay.app.domain.homepagefeed.api.HomePageSearchAdsServiceAdapter
import com.ebay.app.domain.homepagefeed.api.HomePageTrendingService
import com.ebay.app.domain.homepagefeed.api.HomePageTrendingServiceAdapter
import com.ebay.app.domain.homepagefeed.api.repositories.HomePageFeedRepository
import com.ebay.app.domain.homepagefeed.api.repositories.HomePageRecentSearchesRepository
import com.ebay.app.domain.homepagefeed.api.repositories.HomePageRelatedSearchesRepository
import com.ebay.app.domain.homepagefeed.api.repositories.HomePageSearchAdsRepository
import com.ebay.app.domain.homepagefeed.api.repositories.HomePageTrendingSearchesRepository
import com.ebay.app.domain.homepagefeed.ui.viewmodels.CuratedViewModel
import com.ebay.app.domain.homepagefeed.ui.viewmodels.HomeFeedBaseCarouselItem
import com.ebay.app.domain.homepagefeed.ui.viewmodels.HomeFeedBaseViewModel
import com.ebay.app.domain.homepagefeed.ui.viewmodels.HomeFeedConfig
import com.ebay.app.domain.homepagefeed.ui.viewmodels.HomeFeedViewModel
import com.ebay.app.domain.homepagefeed.utils.CategoryNode
import com.ebay.app.domain.homepagefeed.utils.HomeFeedAd
import coordinator.HomeFeedCoordinator
import network.ApiClient
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel

object HomeFeedModule {
    /**
     * This module must be loaded into the Koin container before any type below is requested, or
     * get() cannot resolve it.
     */
    val module = module {
        // viewModel definitions give each ViewModel owner its own instance, unlike the single
        // definitions further down.
        viewModel { HomeFeedBaseCarouselItem(androidApplication(), get(), get()) }
        viewModel { HomeFeedBaseViewModel(androidApplication(), get(), get()) }
        viewModel {
            // Seventeen get() calls follow the application argument, one per remaining constructor
            // parameter, so adding a parameter means adding a get() here and a definition for its
            // type.
            HomeFeedViewModel(
                androidApplication(),
                get(), get(), get(), get(),
                get(), get(), get(), get(),
                get(), get(), get(), get(),
                get(), get(), get(), get(),
                get()
            )
        }
        viewModel {
            CuratedViewModel(
                get(),
                get(),
                get()
            )
        }

        // single definitions are built once and shared by every dependent for the container's
        // lifetime.
        single { CategoryNode(androidApplication()) }

        single { HomePageFeedDataSource(get()) }

        single { HomePageSearchAdsDataSource(get()) }

        // The explicit ApiClient type parameter is needed because create is called on the result,
        // and the created HomePageFeedService is made once since it sits inside a single.
        single { HomePageFeedServiceAdapter(get(), get(), get<ApiClient>().create(HomePageFeedService::class.java)) }

        single { HomePageSearchAdsServiceAdapter(get(), get(), get<ApiClient>().create(HomePageSearchAdsService::class.java)) }

        single { HomePageTrendingServiceAdapter(get(), get(), get<ApiClient>().create(HomePageTrendingService::class.java)) }

        single { HomePageRecentSearchesServiceAdapter(get(), get(), get<ApiClient>().create(HomePageRecentSearchesService::class.java)) }

        single { HomePageRelatedSearchesServiceAdapter(get(), get(), get<ApiClient>().create(HomePageRelatedSearchesService::class.java)) }

        // The feed repository takes two resolved dependencies, where the other repositories take
        // one.
        single { HomePageFeedRepository(get(), get()) }

        single { HomePageSearchAdsRepository(get()) }

        single { HomePageRecentSearchesRepository(get()) }

        single { HomePageTrendingSearchesRepository(get()) }

        single { HomePageRelatedSearchesRepository(get()) }

        single { HomeFeedAd(get()) }

        single { HomeFeedConfig(androidApplication(), get()) }

        single {
            // Eleven dependencies are resolved here, and the coordinator is shared as a single
            // instance.
            HomeFeedCoordinator(
                get(),
                get(),
                get(),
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
    }
}
