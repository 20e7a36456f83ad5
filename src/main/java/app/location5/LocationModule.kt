/*
 * Koin module providing CarsLandingViewModel, with its three constructor dependencies resolved by
 * get().
 */
package app.location5

import app.cars.CarsLandingViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

object LocationModule {
    val module: Module = module {
        // Each dependency is resolved from the container when the view model is created.
        viewModel { CarsLandingViewModel(
            locationRepository = get(),
            analyticsBuilder = get(),
            offerBannerFlags = get()
        ) }
    }
}
