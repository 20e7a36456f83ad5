/*
 * Registers user-account and authentication dependencies in one module. AccountState,
 * UserVerificationRepository, ProfileEditAnalytics and AuthRepository are singletons, so every
 * view model that asks for them gets the same object. The view models are factories built from
 * those singletons and from types registered elsewhere, such as ApiServiceFactory, AuthService,
 * UserPrefs and ImageUploadRepository. A get for a type with no registration fails when that
 * object is created, not when the module loads.
 */
package app.di.useraccount

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import com.drarotor.au.app.useraccount.forgotpassword.ui.viewmodel.ForgotPasswordViewModel
import com.drarotor.au.app.useraccount.login.ui.viewmodel.LoginViewModel
import com.drarotor.au.app.useraccount.profile.ui.viewmodel.EditUserProfileViewModel
import com.drarotor.au.app.useraccount.signup.ui.viewmodel.SignUpViewModel
import com.drarotor.au.app.useraccount.twofa.api.UserVerificationService
import com.drarotor.au.app.useraccount.twofa.repository.UserVerificationRepository
import com.drarotor.au.app.useraccount.twofa.ui.viewmodel.InputPhoneNumberViewModel
import com.drarotor.au.app.useraccount.twofa.ui.viewmodel.OtpVerificationViewModel
import com.drarotor.au.app.useraccount.twofa.ui.viewmodel.TwoFaViewModel
import com.velderex.imageuploader.repository.ImageUploadRepository
import com.velderex.userprofile.repository.GumtreeUserProfileRepository
import app.prefs.UserPrefs
import app.api.result.ApiServiceFactory
import app.profile.analytics.ProfileEditAnalytics
import app.fenrezo.createModule
import auth.AuthRepository
import auth.AuthService
import validation.AccountState

/**
 * Koin module for user account and authentication.
 */
object UserAccountModule {

    val module = createModule {
        // This single instance is shared by EditUserProfileViewModel and
        // InputPhoneNumberViewModel, so changes made through one are seen by the other.
        single { AccountState() }

        // The verification service is created once through ApiServiceFactory and shared by all
        // three two-factor view models.
        single {
            UserVerificationRepository(
                service = get<ApiServiceFactory>().createPapiService(UserVerificationService::class.java)
            )
        }

        single { ProfileEditAnalytics() }

        // AuthService must be registered in the container; it is resolved only when AuthRepository
        // is first requested.
        single { AuthRepository(get<AuthService>()) }

        // View models get a new instance for every request.
        factory { TwoFaViewModel(get<UserVerificationRepository>()) }

        factory {
            EditUserProfileViewModel(
                get<GumtreeUserProfileRepository>(),
                get<AccountState>(),
                get<UserPrefs>(),
                get<ImageUploadRepository>(),
                get<ProfileEditAnalytics>()
            )
        }

        factory { OtpVerificationViewModel(get<UserVerificationRepository>()) }

        factory {
            InputPhoneNumberViewModel(
                get<AccountState>(),
                get<UserVerificationRepository>()
            )
        }

        // SavedStateHandle must be resolvable wherever LoginViewModel is requested, or its
        // creation fails.
        factory {
            LoginViewModel(
                get<Application>(),
                get<AuthRepository>(),
                get<SavedStateHandle>()
            )
        }

        // SignUpViewModel and ForgotPasswordViewModel receive the factory itself rather than a
        // prebuilt service.
        factory {
            SignUpViewModel(
                get<Application>(),
                get<ApiServiceFactory>()
            )
        }

        factory {
            ForgotPasswordViewModel(
                get<Application>(),
                get<ApiServiceFactory>()
            )
        }
    }
}
