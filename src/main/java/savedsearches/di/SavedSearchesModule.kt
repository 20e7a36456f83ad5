/*
 * Registers the saved searches dependencies with Koin: one shared SavedSearchesRepository built
 * from two API services and the category repository, and a SavedSearchesViewModel that receives
 * that repository.
 */
package savedsearches.di

import app.api.result.ApiServiceFactory
import com.ebay.app.domain.savedsearches.api.CapiService
import com.ebay.app.domain.savedsearches.api.PapiService
import com.ebay.app.domain.savedsearches.api.SavedSearchesRepository
import com.ebay.app.domain.savedsearches.ui.SavedSearchesViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

/** Koin module for the saved searches feature. */
internal object SavedSearchesModule {

    val module: Module = org.koin.dsl.module {
        // Repository
        single<SavedSearchesRepository> {
            // Both services come from the same ApiServiceFactory definition; categoryRepository
            // must be declared in another loaded module, or get() fails when this single is first
            // resolved.
            SavedSearchesRepository(
                capiService = get<ApiServiceFactory>().createCapiService(CapiService::class.java),
                papiService = get<ApiServiceFactory>().createPapiService(PapiService::class.java),
                categoryRepository = get()
            )
        }
        
        // ViewModel
        viewModel<SavedSearchesViewModel> {
            // loginPrefs and navigation are resolved from other modules; repository resolves to
            // the single above.
            SavedSearchesViewModel(
                loginPrefs = get(),
                repository = get(),
                navigation = get()
            )
        }
    }
}
