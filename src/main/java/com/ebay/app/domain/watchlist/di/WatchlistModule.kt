package com.ebay.app.domain.watchlist.di

import analytics.MakeOfferAnalyticsLogger
import analytics.MessageAnalyticsLoggerImpl
import androidx.room.Room
import com.ebay.app.domain.watchlist.WatchlistLocalDataSource
import com.ebay.app.domain.watchlist.api.WatchlistService
import com.ebay.app.domain.watchlist.database.WatchlistDatabase
import com.ebay.app.domain.watchlist.repository.WatchlistApiAdapter
import com.ebay.app.domain.watchlist.repository.WatchlistRepository
import com.ebay.app.domain.watchlist.repository.WatchlistRepositoryImpl
import com.ebay.app.domain.watchlist.repository.WatchlistServiceAdapter
import com.ebay.app.domain.watchlist.ui.viewmodels.WatchlistAdListViewModel
import com.ebay.app.domain.watchlist.ui.viewmodels.WatchlistItemActionsViewModel
import com.ebay.app.domain.watchlist.ui.viewmodels.WatchlistMainScreenViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineDispatcher
import network.ApiClient
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import tracking.UxTrackingManager

object WatchlistModule {

    val module: Module = module {
        single {
            // Kept as single so the app opens "watchlist_database" through one Room instance; as a
            // factory, each injection would build another.
            Room.databaseBuilder(androidContext(), WatchlistDatabase::class.java, "watchlist_database").build()
        }

        single {
            WatchlistLocalDataSource(get())
        }

        single {
            WatchlistRepositoryImpl(androidContext(), get())
        }

        single {
            MakeOfferAnalyticsLogger()
        }

        single {
            MessageAnalyticsLoggerImpl()
        }

        // Registered as a factory, so each consumer gets its own UxTrackingManager and no state is
        // shared between view models.
        factory {
            UxTrackingManager()
        }

        // A fresh WatchlistService is created from ApiClient on every resolution of this factory.
        factory { WatchlistServiceAdapter(get(), get<ApiClient>(), get<ApiClient>().createService(WatchlistService::class.java)) }

        factory {
            WatchlistApiAdapter(get(), get(), get())
        }

        factory {
            WatchlistRepository(
                get(),
                get(),
                get(),
                get(),
            )
        }

        // The type argument registers this definition as CoroutineDispatcher, so requests for CoroutineDispatcher resolve here.
        // Without it, Koin would register whatever type Dispatchers.IO returns.
        factory<CoroutineDispatcher> {
            Dispatchers.IO
        }

        // Arguments are resolved by type when the view model is created. A parameter type with no
        // definition fails only at that point.
        viewModel {
            WatchlistMainScreenViewModel(
                watchlistRepository = get(),
                analyticsLogger = get(),
                apiClient = get(),
                uxTrackingManager = get(),
            )
        }

        viewModel {
            WatchlistItemActionsViewModel(
                timeFormatter = get(),
                networkStateChecker = get(),
                listingActionsRepository = get(),
                listingActionsToolkitRepository = get(),
                getListingStatus = get(),
                makeOfferAnalyticsLogger = get(),
                watchlistTrackingHelper = get(),
                messageAnalyticsLogger = get(),
                uxTrackingManager = get(),
            )
        }

        viewModel {
            WatchlistAdListViewModel(
                loginPreferences = get(),
                adListRepository = get(),
                adPropertyListRepository = get(),
                amodRepository = get(),
                installationPreferencesRepository = get(),
                preferences = get(),
                adAnalyticsLogger = get(),
                uxTrackingManager = get(),
            )
        }
    }

}
