/*
 * Builds one Koin module for the user account profile feature, registering the cache, verification
 * repository, validator and remote config repository as singletons, plus two view models created
 * fresh per request. Arguments are resolved by type through get(), so definitions not declared
 * here must already be registered elsewhere in the Koin graph.
 */
package com.drarotor.au.app.useraccount.di

import com.drarotor.au.app.useraccount.profile.api.UserVerificationService
import com.drarotor.au.app.useraccount.profile.repository.UserVerificationRepository
import com.drarotor.au.app.useraccount.profile.ui.viewmodel.EditUserProfileViewModel
import com.drarotor.au.app.useraccount.profile.ui.viewmodel.OtpVerificationViewModel
import network.ApiClient
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import remoteconfig.RemoteConfigRepository
import userprofile.UserProfileCache
import validation.ProfileValidator

object UserAccountModule {

    private val module: Module = module {
        // User Profile Cache
        single { UserProfileCache() }

        // The ApiClient is resolved from Koin and builds the service once, because this definition
        // is a single.
        single { UserVerificationRepository(get<ApiClient>().create(UserVerificationService::class.java)) }

        // Validator
        single { ProfileValidator() }

        // Remote Config Repository
        single { RemoteConfigRepository(get(), get()) }

        // ViewModels
        viewModel {
            // loginPreferences, userProfileRepository and imageUploadRepository have no definition
            // in this module, so resolving this view model fails unless another loaded module
            // supplies them.
            EditUserProfileViewModel(
                userProfileRepository = get(),
                userProfileCache = get(),
                loginPreferences = get(),
                imageUploadRepository = get(),
                profileValidator = get(),
                remoteConfigRepository = get()
            )
        }

        viewModel{
            OtpVerificationViewModel(
                userVerificationRepository = get()
            )

        }
    }

    fun getModule(): Module = module
}
