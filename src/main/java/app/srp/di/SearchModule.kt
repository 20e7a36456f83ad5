/*
 * Declares Koin bindings for search: view models, a repository, parameter builders, a reminder
 * counter and a tracker, each resolved by type on request.
 */
package app.srp.di

import com.ebay.app.srp.api.SearchAdsRepo
import com.ebay.app.srp.ui.viewmodels.FiltersViewModel
import com.ebay.app.srp.ui.viewmodels.SearchViewModel
import com.ebay.app.srp.utils.SaveSearchReminderCounter
import com.drarotor.au.app.refinesearches.models.SearchParameters
import com.drarotor.au.app.refinesearches.models.SearchParametersFactory2
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import app.search.analytics.SearchAnalyticsTracker

object SearchModule {

    val module: Module = module {
        viewModel {
            // Each get() is resolved by the type of the constructor parameter in its position, so
            // all twelve need bindings in the graph.
            SearchViewModel(
                get(), get(), get(), get(), get(), get(),
                get(), get(), get(), get(), get(), get()
            )
        }
        viewModel { FiltersViewModel() }
        factory { SearchAdsRepo(get()) }
        factory { SearchParametersFactory2(androidContext(), get(), get()) }
        // One instance, shared by every component that resolves SearchParameters.
        single { SearchParameters() }
        single { SaveSearchReminderCounter(get(), get(), get()) }
        factory { SearchAnalyticsTracker() }
    }
}
