/*
 * Declares Koin singletons for two home-feed items, each given the Android context. Dependencies
 * other than the context and LengthValidationData come from get(), so they must be registered in a
 * loaded module when first resolved.
 */
package com.drarotor.au.nielsen.di

import homefeed.HomeFeedBaseCarouselItem
import homefeed.HomeFeedLibertyAdItem
import homefeed.LengthValidationData
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

object NielsenModule {

    val module: Module = module {

        single {
            HomeFeedLibertyAdItem(
                context = androidContext(),
                lengthValidationData = LengthValidationData(),
                baseCarouselItem = get(),
                remoteConfig = get(),
                analyticsHelper = get(),
            )
        }

        single {
            HomeFeedBaseCarouselItem(
                context = androidContext(),
                installationPreferences = get(),
                categorySource = get()
            )
        }
    }
}
