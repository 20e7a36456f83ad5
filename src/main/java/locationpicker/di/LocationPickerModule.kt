/*
 * Registers, as a Koin module, how the location and category picker's repositories, service
 * adapters and view models are built. Repositories and adapters are singletons, while view models
 * use Koin's viewModel definitions, so each owner gets its own instance. Each factory resolves its
 * dependencies with get() from the same container, and the remote services come from the shared
 * ApiServiceFactory, which must be registered elsewhere in that container. Koin resolves
 * definitions only when they are requested, so the order of entries in the module does not matter.
 */
package locationpicker.di

import app.api.result.ApiServiceFactory
import android.content.Context
import com.velderex.categorylocation.repositories.location.LocationRepository
import com.velderex.pickercategorylocation.api.repository.LocationSuggestRepository
import com.velderex.pickercategorylocation.api.repository.NearestLocationRepository
import com.velderex.pickercategorylocation.api.repository.SearchHistogramRepository
import com.velderex.pickercategorylocation.api.services.NearestLocationService
import com.velderex.pickercategorylocation.api.services.PapiV2Service
import com.velderex.pickercategorylocation.api.services.SearchHistogramServiceAdapter
import com.velderex.pickercategorylocation.datastore.LocationRepo
import com.velderex.pickercategorylocation.datastore.LocationRepoImpl
import com.velderex.pickercategorylocation.ui.viewmodels.CategoryPickerViewModel
import com.velderex.pickercategorylocation.ui.viewmodels.LocationPickerViewModel
import com.velderex.pickercategorylocation.ui.viewmodels.PickerViewModel
import dispatch.CoroutineDispatchers
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module

object LocationPickerModule {
    /**
     * Location suggestions use createPapiService, while nearest-location lookups below use
     * createCapiService on the same factory.
     */
    private fun ApiServiceFactory.createPapiV2Service() =
        createPapiService(PapiV2Service::class.java)

    private fun ApiServiceFactory.createNearestLocationService() =
        createCapiService(NearestLocationService::class.java)

    val locationPickerModule = module {
        // single keeps one instance per Koin container, so every later get() for this type returns
        // the same repository.
        single { createNearestLocationRepository() }

        viewModel { createPickerViewModel() }
        // bind also registers the LocationRepoImpl instance under the LocationRepo interface, so a
        // request for the interface receives this one singleton.
        single { createLocationRepo() } bind LocationRepo::class
        // Registered once so that serviceAdapter = get() in the search histogram repository reuses
        // this adapter.
        single { createSearchHistogramServiceAdapter() }
        single { createSearchHistogramRepository() }
        viewModel { createLocationPickerViewModel() }
        viewModel { createViewModelFactory() }
        single { createLocationSuggestRepository() }
    }

    private fun Scope.createNearestLocationRepository() = NearestLocationRepository(
        get<ApiServiceFactory>().createNearestLocationService()
    )

    /**
     * Untyped get() calls take their type from the constructor parameter, so each of those types
     * must have a definition in a loaded module, or Koin fails when creating the view model.
     */
    private fun Scope.createPickerViewModel(): PickerViewModel {
        return PickerViewModel(
            locationRepository     = get<LocationRepository>(),
            categoryRepository     = get(),
            searchHistogramRepository = get(),
            dispatcherProvider        = get<CoroutineDispatchers>(),
            repository                = get(),
            locationStorageRepo       = get(),
            geoLocation               = get()
        )
    }

    private fun Scope.createLocationRepo(): LocationRepoImpl {
        return LocationRepoImpl(
            context    = get<Context>()
        )
    }

    private fun Scope.createSearchHistogramServiceAdapter(): SearchHistogramServiceAdapter {
        return SearchHistogramServiceAdapter(
            dispatcher             = get(),
            apiClient              = get<ApiServiceFactory>()
        )
    }

    private fun Scope.createSearchHistogramRepository(): SearchHistogramRepository {
        // androidContext() works only if an Android context was given when Koin was started;
        // get<Context>() above relies on that same registration.
        return SearchHistogramRepository(
            context                    = androidContext(),
            ebayPrefs                  = get(),
            categoryRepository         = get(),
            serviceAdapter             = get()
        )
    }

    private fun Scope.createLocationPickerViewModel(): LocationPickerViewModel {
        return LocationPickerViewModel(
            locationSuggestRepository = get(),
            localLocationRepository = get(),
            locationStorageRepo = get(),
            nearestLocationRepository = get(),
            application = get()
        )
    }

    /**
     * Registered through viewModel, so each owner gets its own instance backed by the shared
     * category repository.
     */
    private fun Scope.createViewModelFactory(): CategoryPickerViewModel {
        return CategoryPickerViewModel(
            categoryRepository = get()
        )
    }
    /**
     * The PapiV2Service is created from the factory only when this singleton is first resolved,
     * and it is not registered as a definition of its own.
     */
    private fun Scope.createLocationSuggestRepository(): LocationSuggestRepository {
        return LocationSuggestRepository(
            service = get<ApiServiceFactory>()
                .createPapiV2Service()
        )
    }
}
