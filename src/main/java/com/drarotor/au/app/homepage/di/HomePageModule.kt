/*
 * Registers the home page's Koin bindings: a factory for HomePageViewModel and shared single
 * instances of SearchAdsRepository and HomePageUtils. Koin resolves every get() when the view
 * model is requested, so each dependency must be registered in the container by then.
 */
package com.drarotor.au.app.homepage.di

import com.ebay.app.domain.vip.database.recentviews.RecentlyViewedRepository
import com.ebay.app.domain.watchlist.repository.WatchlistApiAdapter
import com.ebay.app.domain.watchlist.ui.viewmodels.WatchlistMainScreenViewModel
import com.drarotor.au.app.homepage.api.SearchAdsRepository
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel
import com.drarotor.au.app.homepage.utils.HomePageUtils
import com.velderex.analytics.AnalyticsBuilder
import com.velderex.categorylocation.repositories.location.LocationRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

object HomePageModule {
    val module: Module = module {
        viewModel {
            // The eleven arguments are positional. Each untyped get() takes its type from the
            // matching constructor parameter, so changing that constructor means updating this
            // list.
            HomePageViewModel(
                get<WatchlistMainScreenViewModel>(),
                get(),
                get<SearchAdsRepository>(),
                get<LocationRepository>(),
                get(),
                get<HomePageUtils>(),
                get(),
                get(),
                get<WatchlistApiAdapter>(),
                get<RecentlyViewedRepository>(),
                get<AnalyticsBuilder>()
            )
        }
        // With single, Koin creates one SearchAdsRepository per container, and every view model
        // built from it shares that instance.
        single<SearchAdsRepository> {
            SearchAdsRepository(
                get(),
            )
        }
        single {
            HomePageUtils()
        }

    }
}
