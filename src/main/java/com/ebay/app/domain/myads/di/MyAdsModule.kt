/*
 * Registers my-ads dependencies with Koin, where each get() resolves a constructor argument by
 * type and createdAtStart = false delays singletons until first request.
 */
package com.ebay.app.domain.myads.di

import com.ebay.app.domain.myads.api.MyAdsApi
import com.ebay.app.domain.myads.api.PotentialBuyersRepository
import com.ebay.app.domain.myads.ui.viewmodels.PotentialBuyersViewModel
import org.koin.dsl.module
import support.MyAdsSupport

object MyAdsModule {

    val module = module(createdAtStart = false) {
        single { MyAdsApi() }
        single {
            PotentialBuyersRepository(get(), get(), get())
        }

        single { MyAdsSupport() }

        // Factory builds a new view model for each injection, unlike the shared singles.
        factory {
            PotentialBuyersViewModel(get(), get(), get())
        }
    }
}
