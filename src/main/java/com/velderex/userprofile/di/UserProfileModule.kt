package com.velderex.userprofile.di

import com.velderex.userprofile.repository.CollectRatingsRepository
import com.velderex.userprofile.repository.GumtreeUserProfileRepository
import com.velderex.userprofile.repository.RatingTagsRepository
import com.velderex.userprofile.ui.viewmodels.CollectRatingsViewModel
import com.velderex.userprofile.view.UserProfileViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import resources.ResourceProvider
import storage.ProfileStorage
import storage.RatingCache
import validation.LengthValidationData

object UserProfileModule {

    private val module = module {
        single { CollectRatingsRepository(get(), get(), get(), get()) }
        single { LengthValidationData() }
        single { RatingCache() }
        // androidContext() fails at resolution unless Koin was started with an Android context.
        single { ProfileStorage(androidContext()) }
        single { ResourceProvider(androidContext().resources) }
        single { GumtreeUserProfileRepository(get(), get(), get(), get()) }
        single {
            RatingTagsRepository(
                get(),
                get()
            )
        } // Inject ProfileStorage in RatingTagsRepository
        // factory builds a new view model on every resolution, while each single above is created
        // once and shared.
        factory { UserProfileViewModel(get()) }
        factory { CollectRatingsViewModel(get(), get(), get()) }
    }

    /**
     * Every read returns the same module instance.
     */
    val getModule: Module
        get() = module
}
