/*
 * Declares the Koin bindings for the home page: a view model built from sixteen resolved
 * dependencies, one shared search-ads repository and one shared search factory, and a fresh
 * recommendations repository for each injection. Callers load the module returned by getModule
 * into Koin.
 */
package app.homepage.di

import app.api.result.ApiServiceFactory
import app.homepage.compose.HomeSearchFactory
import com.drarotor.au.app.homepage.api.MlRecommendationsRepository
import com.drarotor.au.app.homepage.api.MlRecommendationsService
import com.drarotor.au.app.homepage.api.SearchAdsRepository
import com.drarotor.au.app.homepage.ui.viewmodels.HomePageViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

object HomePageModule {

	private val module: Module = module {
		viewModel {
			// Each get() resolves by the type of the constructor parameter in its position, so
			// each of those types must be bound in some loaded module.
			HomePageViewModel(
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
				get(),
				get(),
				get(),
				get(),
				get(),
				get()
			)
		}

		single {
			SearchAdsRepository(
            	apiClient = get()
            )
		}

		// factory builds a new repository, and a new service from ApiServiceFactory, each time one
		// is requested.
		factory {
			MlRecommendationsRepository(
				mlRecommendationsService = get<ApiServiceFactory>()
					.createPapiV2Service(MlRecommendationsService::class.java)
			)
		}

		single {
			// androidContext() fails unless Koin was started with an Android context.
			HomeSearchFactory(androidContext())
		}
	}

	fun getModule() = module
}
