/*
 * Declares the payment feature's Koin module: two repositories built on services from the shared
 * ApiServiceFactory, a Google Places client, and the view models that consume them. Repositories
 * and the PlacesClient are `single` definitions, so every view model in one Koin container shares
 * the same instance, while `viewModel` definitions give each owning screen its own view model.
 * Each untyped `get()` is resolved by the constructor parameter's type, so those types, plus
 * ApiServiceFactory and GumtreeUserProfileRepository, must come from other modules loaded
 * alongside this one.
 */
package com.drarotor.au.app.payment.di

import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.net.PlacesClient
import com.drarotor.au.app.payment.R
import com.drarotor.au.app.payment.checkout.api.CheckoutService
import com.drarotor.au.app.payment.checkout.repository.CheckoutRepository
import com.drarotor.au.app.payment.checkout.ui.viewmodel.AddressViewModel
import com.drarotor.au.app.payment.checkout.ui.viewmodel.CheckoutViewModel
import com.drarotor.au.app.payment.payments.api.PaymentsService
import com.velderex.userprofile.repository.GumtreeUserProfileRepository
import app.api.result.ApiServiceFactory
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import com.drarotor.au.app.payment.payments.repository.PaymentsRepository
import com.drarotor.au.app.payment.payments.ui.viewmodel.PaymentsKycViewModel
import com.drarotor.au.app.payment.payments.ui.viewmodel.PaymentsOptInViewModel
import com.drarotor.au.app.payment.payments.PaymentsCheckoutComponentHandler
import com.drarotor.au.app.payment.payments.ui.viewmodel.PaymentsCheckoutViewModel
import app.prefs.EnvironmentPrefs
import app.prefs.UserPrefs
import remoteconfig.RemoteConfig
import com.drarotor.au.app.payment.payments.ui.viewmodel.PaymentsInspectDeliveryViewModel
import com.drarotor.au.app.payment.payments.ui.viewmodel.PaymentsManageOrderViewModel
import com.drarotor.au.app.payment.payments.ui.viewmodel.PaymentsRequestViewModel

object PaymentModule {
    /**
     * The getter hands back the one module built when the object is first initialised, so repeated
     * reads never rebuild the definitions.
     */
    val module: Module
        get() = koinModule

    private val koinModule: Module = module {
        single {
            // ApiServiceFactory is not declared in this module, so the loaded Koin graph must supply one
            // or resolution fails on first use.
            CheckoutRepository(
                get<ApiServiceFactory>().createPapiV2Service(CheckoutService::class.java),
            )
        }

        // Like the checkout repository, this is one shared instance; every payments view model
        // below and the card-payment handler receive it.
        single {
            PaymentsRepository(
                get<ApiServiceFactory>().createPapiV2Service(PaymentsService::class.java),
            )
        }

        // Because this is a `single`, Places initialisation and the API key lookup happen lazily
        // on the first PlacesClient request, not when the module loads.
        single {
            // The Places SDK must be initialised with the API key before a client can be created
            Places.initializeWithNewPlacesApiEnabled(androidContext(), androidContext().getString(R.string.ecg_google_maps_api_key))
            Places.createClient(androidContext())
        }

        viewModel {
            CheckoutViewModel(
                get<CheckoutRepository>(),
            )
        }

        // The PlacesClient here is the shared singleton above, so the first AddressViewModel
        // triggers Places initialisation.
        viewModel {
            AddressViewModel(
                get<PlacesClient>(),
            )
        }

        viewModel {
            PaymentsOptInViewModel(
                get<PaymentsRepository>(),
                get<GumtreeUserProfileRepository>(),
                get(),
            )
        }

        // the buyer's checkout from the chat: its card-payment handler lives as long as the view model
        viewModel {
            // RemoteConfig and both prefs objects are constructed fresh for each view model rather
            // than resolved from Koin, so they are not shared with other screens.
            PaymentsCheckoutViewModel(
                get<PaymentsRepository>(),
                RemoteConfig(androidContext(), get()),
                EnvironmentPrefs(androidContext()),
                UserPrefs(androidContext()),
                PaymentsCheckoutComponentHandler(androidContext(), get<PaymentsRepository>()),
                get(),
            )
        }

        viewModel {
            PaymentsManageOrderViewModel(
                get<PaymentsRepository>(),
                get(),
            )
        }

        viewModel {
            PaymentsInspectDeliveryViewModel(
                get<PaymentsRepository>(),
                get(),
            )
        }

        viewModel {
            PaymentsKycViewModel(
                get<PaymentsRepository>(),
                get(),
                get(),
            )
        }

        // This RemoteConfig is built separately from the checkout one; the untyped `get()` calls
        // take whatever types the constructor declares.
        viewModel {
            PaymentsRequestViewModel(
                get<PaymentsRepository>(),
                get(),
                get<GumtreeUserProfileRepository>(),
                RemoteConfig(androidContext(), get()),
            )
        }
    }
}
