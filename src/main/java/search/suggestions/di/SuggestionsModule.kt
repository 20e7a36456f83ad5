/*
 * Declares the Koin graph for search suggestions: a view model plus singletons for the service
 * adapter, both repositories and the Room database, with each get() resolved by type.
 */
package search.suggestions.di

import androidx.room.Room

import app.api.result.ApiServiceFactory
import app.recentsearches.RecentSearchesRepository
import com.drarotor.au.app.search_suggestions.api.SuggestionsRepository
import com.drarotor.au.app.search_suggestions.api.SuggestionsService
import com.drarotor.au.app.search_suggestions.api.SuggestionsServiceAdapter
import com.drarotor.au.app.search_suggestions.database.dao.RecentSearchesDatabase
import com.drarotor.au.app.search_suggestions.viewmodels.SuggestionsViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

object SuggestionsModule {
    val module = module {
        viewModel {
            SuggestionsViewModel(get(), get(), get(), get(), get())
        }
        // The adapter's third argument is a service instance that the API factory creates from the
        // interface class.
        single { SuggestionsServiceAdapter(get(), get(), get<ApiServiceFactory>().createPapiService(SuggestionsService::class.java)) }
        single { SuggestionsRepository(get()) }
        single { RecentSearchesRepository(get()) }
        single {
            // The database file name is fixed, so changing it opens a new, empty store.
            Room
                .databaseBuilder(androidContext(), RecentSearchesDatabase::class.java, "recent_searches_db")
                .build()
        }
    }
}
