/*
 * Declares a Koin module that tells the container how to build the sell flow's repositories, view
 * data provider, session and view models. Each repository wraps a service proxy made by the
 * injected ApiServiceFactory. SyiConfig, Context and ApiServiceFactory must also be resolvable
 * from the container.
 */
package com.ebay.app.syi.local.di

import android.content.Context
import apiservices.ApiServiceFactory
import com.ebay.app.syi.local.ui.items.photo.add.AddPhotosViewModel
import com.ebay.app.syi.local.ui.main.SyiMainViewModel
import com.ebay.app.syi.remote.repository.CapiService
import com.ebay.app.syi.remote.repository.FalconCapiRepository
import com.ebay.app.syi.remote.repository.FalconPapiRepository
import com.ebay.app.syi.remote.repository.FalconPapiService
import com.ebay.app.syi.remote.viewdataprovider.FalconViewDataProvider
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import syiconfig.SyiConfig
import syisession.SyiSession

object SyiModule {
    val module = module {
        // As a factory, each get() builds a new repository and a new service proxy, so these hold
        // no shared state.
        factory { FalconCapiRepository(get<ApiServiceFactory>().createCapiService(CapiService::class.java)) }
        factory { FalconPapiRepository(get<ApiServiceFactory>().createPapiService(FalconPapiService::class.java)) }

        factory { FalconViewDataProvider(get()) }

        // As a single, one SyiSession is shared by every consumer in the container.
        single { SyiSession(get<SyiConfig>(), get<Context>()) }

        viewModel {
            SyiMainViewModel(
                get<FalconPapiRepository>(),
                get<FalconCapiRepository>(),
                get<SyiConfig>()
            )
        }

        // Here a photo view model receives its own repository instance, separate from the one
        // SyiMainViewModel gets.
        viewModel {
            AddPhotosViewModel(get<FalconCapiRepository>())
        }
    }
}
