/*
 * Wires the category and location data stack into the Koin dependency graph, and every definition
 * here is a `single`, so each object is created once per Koin application when first requested.
 * Data flows from the three service adapters, built on shared dispatchers and an
 * `ApiServiceFactory`, into retrievers that pair an adapter with a model mapper and one
 * `EtagCache`, and then into repositories that add dispatchers, `PreferenceStore`, the Android
 * context and further mappers. `CachedLocationRepository` sits on top, combining
 * `LocationRepository` with the nearest-location adapter, `NearestLocationCache` and
 * `LocationDefaults`. `CoroutineDispatchers`, `ApiServiceFactory` and `PreferenceStore` are not
 * declared here, so another module supplying them must be loaded into the same Koin application.
 */
package app.categorylocation.di

import app.api.result.ApiServiceFactory
import app.location.NearestLocationCache
import app.prefs2.EtagCache
import app.prefs2.PreferenceStore
import category.repository.CategoryRepository
import category2.CategoryMapper
import category2.PapiCategoryModelMapper
import com.velderex.categorylocation.api.service.category.CategoryServiceAdapter
import com.velderex.categorylocation.api.service.location.LocationServiceAdapter
import com.velderex.categorylocation.api.service.location.NearestLocationServiceAdapter
import com.velderex.categorylocation.category.CategoryCacheSpec
import com.velderex.categorylocation.category.CategoryRetriever
import com.velderex.categorylocation.location.LocationDefaults
import com.velderex.categorylocation.location.LocationProvider
import com.velderex.categorylocation.location.LocationRetriever
import com.velderex.categorylocation.location.LocationTypeDescriptor
import com.velderex.categorylocation.repositories.location.CachedLocationRepository
import com.velderex.categorylocation.repositories.location.LocationRepository
import com.velderex.categorylocation.repositories.location.LocationSearchRepository
import dispatch.CoroutineDispatchers
import location.LocationMapper
import location.PapiLocationModelMapper
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module that registers the category and location components as singletons.
 */
public object CategoryLocationModule {

    /**
     * Definitions are resolved lazily, so their order in this block does not matter;
     * `LocationRepository` asks for `LocationMapper` and `LocationSearchRepository`, which are
     * declared below it.
     */
    public val module: Module = module {

        // Service adapters
        single {
            // A missing `CoroutineDispatchers` or `ApiServiceFactory` definition shows up only
            // when this adapter is first resolved, as a Koin resolution error.
            CategoryServiceAdapter(
                get<CoroutineDispatchers>(),
                get<ApiServiceFactory>(),
            )
        }
        single {
            LocationServiceAdapter(
                get<CoroutineDispatchers>(),
                get<ApiServiceFactory>(),
            )
        }
        single {
            NearestLocationServiceAdapter(
                get<CoroutineDispatchers>(),
                get<ApiServiceFactory>(),
            )
        }

        single { PapiCategoryModelMapper() }
        single { PapiLocationModelMapper() }
        // This one instance goes to both `CategoryRetriever` and `LocationRetriever`, so any state
        // it holds is shared between them.
        single { EtagCache() }
        // `androidContext()` needs the Koin application to have been started with an Android
        // context; otherwise resolving this throws.
        single { CategoryMapper(androidContext()) }
        single { CategoryCacheSpec() }
        single { LocationTypeDescriptor() }

        // Retrieval orchestrators
        single {
            CategoryRetriever(
                get<CategoryServiceAdapter>(),
                get<PapiCategoryModelMapper>(),
                get<EtagCache>(),
            )
        }
        single {
            LocationRetriever(
                get<LocationServiceAdapter>(),
                get<PapiLocationModelMapper>(),
                get<EtagCache>(),
            )
        }

        // Repositories
        single {
            CategoryRepository(
                get<CoroutineDispatchers>(),
                get<CategoryCacheSpec>(),
                get<CategoryRetriever>(),
                get<PreferenceStore>(),
                androidContext(),
                get<CategoryMapper>(),
            )
        }
        single {
            // Resolving this also creates `LocationRetriever`, `LocationServiceAdapter` and the
            // mappers if they do not exist yet, since each argument goes through `get`.
            LocationRepository(
                get<CoroutineDispatchers>(),
                get<LocationTypeDescriptor>(),
                get<PreferenceStore>(),
                get<LocationRetriever>(),
                androidContext(),
                get<LocationMapper>(),
                get<LocationSearchRepository>(),
            )
        }

        single { LocationDefaults() }
        single { LocationMapper() }
        single { NearestLocationCache() }
        single { LocationSearchRepository() }

        single {
            // `NearestLocationCache` is a single too, so this repository and any other consumer of
            // it see the same instance.
            CachedLocationRepository(
                get<LocationDefaults>(),
                get<LocationRepository>(),
                get<NearestLocationServiceAdapter>(),
                get<NearestLocationCache>(),
            )
        }
        // Like `CategoryMapper` and both repositories, this depends on the Android context being
        // registered at Koin startup.
        single { LocationProvider(androidContext()) }
    }
}
