/*
 * Koin module that wires the watchlist feature: API clients built by an ApiServiceFactory, a Room
 * database with its cache, mappers, adapters, a repository and view models. Definitions made with
 * single are built once per Koin container and shared. Those made with factory are built anew on
 * each request. Every get() is resolved by the type of the constructor parameter it fills.
 */
package app.watchlist.di

import androidx.room.Room
import app.api.result.ApiServiceFactory
import app.attributes.AttributeMapper2
import app.attributes.FeatureMapper
import app.watchlist.analytics.WatchlistTracker
import kf.gate.NewWatchlistGate
import app.watchlist.model.WatchlistService2
import category.repository.CategoryRepository
import com.ebay.app.domain.watchlist.WatchlistCache
import com.ebay.app.domain.watchlist.api.WatchlistService
import com.ebay.app.domain.watchlist.database.WatchlistDatabase
import com.ebay.app.domain.watchlist.meteor.data.WatchlistApiService
import com.ebay.app.domain.watchlist.meteor.data.WatchlistCapiService
import com.ebay.app.domain.watchlist.meteor.data.WatchlistMeteorRepositoryImpl
import com.ebay.app.domain.watchlist.meteor.data.WatchlistResponseMapper
import com.ebay.app.domain.watchlist.meteor.ui.WatchlistViewModel
import com.ebay.app.domain.watchlist.repository.LocalWatchlistPreferences
import com.ebay.app.domain.watchlist.repository.WatchlistApiAdapter
import com.ebay.app.domain.watchlist.repository.WatchlistRepository
import com.ebay.app.domain.watchlist.repository.WatchlistServiceAdapter
import com.ebay.app.domain.watchlist.ui.viewmodels.WatchlistAdStateViewModel
import com.ebay.app.domain.watchlist.ui.viewmodels.WatchlistMainScreenViewModel
import dispatch.CoroutineDispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

object WatchlistModule {

    val module: Module = module {
        single { NewWatchlistGate(androidContext(), get()) }
        single { WatchlistResponseMapper() }
        single<WatchlistApiService> {
            // Built through the factory's PAPI method, while the service below goes through its
            // CAPI method, so the two interfaces are served by different clients.
            get<ApiServiceFactory>().createPapiService(WatchlistApiService::class.java)
        }
        single<WatchlistCapiService> {
            get<ApiServiceFactory>().createCapiService(WatchlistCapiService::class.java)
        }
        single<WatchlistService2> {
            // Its three dependencies are the two API services and the response mapper defined just
            // above.
            WatchlistMeteorRepositoryImpl(
                apiService = get(),
                capiService = get(),
                mapper = get()
            )
        }
        single<WatchlistDatabase> {
            // Renaming this database file would make existing installs open a fresh, empty
            // database instead of their saved watchlist.
            Room.databaseBuilder(
                androidContext(),
                WatchlistDatabase::class.java,
                "watchlist_database"
            ).build()
        }
        single<WatchlistCache> {
            WatchlistCache(database = get())
        }
        single<LocalWatchlistPreferences> {
            LocalWatchlistPreferences(androidContext(), get())
        }
        single<AttributeMapper2> { AttributeMapper2() }
        single<FeatureMapper> { FeatureMapper() }
        factory<WatchlistTracker> { WatchlistTracker() }
        // The third argument is created inline rather than looked up in the graph, so each adapter
        // gets its own WatchlistService instance.
        factory<WatchlistServiceAdapter> {
            WatchlistServiceAdapter(
                get(),
                get(),
                get<ApiServiceFactory>()
                    .createCapiService(WatchlistService::class.java)
            )
        }
        factory<WatchlistApiAdapter> {
            WatchlistApiAdapter(get(), get(), get())
        }
        factory<WatchlistRepository> {
            WatchlistRepository(get(), get(), get(), get())
        }
        // A factory, so each consumer gets its own SupervisorJob. A failing child coroutine then
        // cancels neither its siblings nor another consumer's scope.
        factory<Job> { SupervisorJob() }
        factory<WatchlistViewModel> {
            WatchlistViewModel(get(), get(), get(), get())
        }
        // CategoryRepository and CoroutineDispatchers are not defined in this module, so they must
        // come from another loaded module.
        factory {
            WatchlistMainScreenViewModel(
                get(),
                get<CategoryRepository>(),
                get(),
                get<CoroutineDispatchers>(),
                get<WatchlistTracker>()
            )
        }
        // Nine dependencies are resolved positionally by parameter type. Any type missing from the
        // graph fails only when this view model is first requested.
        factory {
            WatchlistAdStateViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get())
        }
    }
}
