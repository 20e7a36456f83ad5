/*
 * Registers the watchlist feature's object graph with Koin. Storage and shared helpers are
 * singletons, so every consumer within the Koin context sees the same Room database, cache,
 * preferences, tracker and feature mapper. Adapters and the repository are factories that are
 * rebuilt on each injection. The view models are bound through viewModel, so Android scopes their
 * lifetime. Each bare get() is resolved by the type of the constructor parameter it fills, so any
 * type not declared here must come from another loaded module, or resolution fails when the view
 * model is created.
 */
package com.ebay.app.domain.watchlist.di

import app.api.result.ApiServiceFactory
import app.attributes.AttributeMapper2
import app.attributes.FeatureMapper
import app.watchlist.analytics.WatchlistTracker
import androidx.room.Room
import com.ebay.app.domain.watchlist.WatchlistCache
import com.ebay.app.domain.watchlist.api.WatchlistService
import com.ebay.app.domain.watchlist.database.WatchlistDatabase
import com.ebay.app.domain.watchlist.repository.WatchlistApiAdapter
import com.ebay.app.domain.watchlist.repository.WatchlistRepository
import com.ebay.app.domain.watchlist.repository.LocalWatchlistPreferences
import com.ebay.app.domain.watchlist.repository.WatchlistServiceAdapter
import com.ebay.app.domain.watchlist.meteor.ui.WatchlistViewModel
import com.ebay.app.domain.watchlist.ui.viewmodels.WatchlistAdStateViewModel
import com.ebay.app.domain.watchlist.ui.viewmodels.WatchlistMainScreenViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

object WatchlistModule {

    val module: Module = module {
        single {
            // Built once, because the Room database is a single shared instance. The file name
            // identifies the on-disk database, so renaming it would leave earlier data behind.
            Room.databaseBuilder(androidContext(), WatchlistDatabase::class.java, "watchlist_database").build()
        }

        single {
            WatchlistCache(get())
        }

        single {
            // androidContext() only works if the application context was supplied when Koin was
            // started.
            LocalWatchlistPreferences(androidContext(), get())
        }

        single {
            WatchlistTracker()
        }

        single {
            FeatureMapper()
        }

        // Registered as a factory, so each consumer gets its own AttributeMapper2 and no state is
        // shared between view models.
        factory {
            AttributeMapper2()
        }

        // A fresh WatchlistService is created from ApiServiceFactory on every resolution of this factory.
        factory { WatchlistServiceAdapter(get(), get<ApiServiceFactory>(), get<ApiServiceFactory>().createCapiService(WatchlistService::class.java)) }

        factory {
            // Each call builds a new adapter, which pulls in fresh factory dependencies every
            // time.
            WatchlistApiAdapter(get(), get(), get())
        }

        factory {
            // Being a factory, each view model gets its own repository, and no repository state is
            // shared between screens.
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
            // Dispatchers.IO is itself a single shared object, so every resolution returns the
            // same dispatcher.
            Dispatchers.IO
        }

        viewModel {
            WatchlistMainScreenViewModel(
                repository = get(),
                categoryRepository = get(),
                watchlistAnalyticsHelper = get(),
                dispatcherProvider = get(),
                analyticsHelper = get(),
            )
        }

        viewModel {
            WatchlistAdStateViewModel(
                timeFormatter = get(),
                categoryPersister = get(),
                adTextFormatUtils = get(),
                priceUtils = get(),
                attributeUtils = get(),
                attributeMapper = get(),
                featureUtils = get(),
                featureMapper = get(),
                analyticsHelper = get(),
            )
        }

        viewModel {
            // Positional get() calls depend on constructor parameter order and types, so
            // reordering parameters is only safe if those types stay distinct.
            WatchlistViewModel(get(), get(), get(), get())
        }
    }

}
