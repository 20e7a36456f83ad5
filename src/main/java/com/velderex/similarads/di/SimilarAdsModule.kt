/*
 * Wires the similar-ads feature: one repository over a service made by ApiClient, and a new view
 * model per request.
 */
package com.velderex.similarads.di

import com.velderex.similarads.api.SimilarAdsService
import com.velderex.similarads.repository.SimilarAdsRepository
import com.velderex.similarads.ui.view.SimilarAdsViewModel
import network.ApiClient
import org.koin.dsl.module

object SimilarAdsModule {
    val module = module {
        single {
            SimilarAdsRepository(
                get<ApiClient>().create(SimilarAdsService::class.java)
            )
        }

        // Both constructor arguments are resolved from the graph by type.
        factory {
            SimilarAdsViewModel(
                get(),
                get()
            )
        }
    }
}
