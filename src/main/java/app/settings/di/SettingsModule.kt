/*
 * Registers the settings screen dependencies in a Koin module. Both view models are created
 * through Koin's viewModel scope. The comms preferences repository is a factory, so each request
 * gets a new instance, while PayoutAccountAnalytics is a single instance shared across the app.
 */
package app.settings.di

import app.landanor.payout.PayoutAccountAnalytics
import com.ebay.app.settings.ui.viewmodels.CommsPrefsViewModel
import com.ebay.app.settings.ui.viewmodels.PaymentsSettingsViewModel
import notifications.CommsPrefsRepository
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel

object SettingsModule {

    val module = org.koin.dsl.module {
        viewModel {
            CommsPrefsViewModel(
                context = androidApplication(),
                navigation = get(),
                notificationsNavigation = get(),
                ebayPrefs = get(),
                analyticsBuilder = get(),
                commsPrefsRepo = get(),
            )
        }

        factory {
            CommsPrefsRepository(
                get()
            )
        }

        single<PayoutAccountAnalytics> { PayoutAccountAnalytics() }

        // Each positional get() is resolved by the type of the constructor parameter in that
        // position.
        viewModel {
            PaymentsSettingsViewModel(
                get(),
                get(),
                get(),
            )
        }

    }
}
