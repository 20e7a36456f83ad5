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
                application = androidApplication(),
                contextBinder = get(),
                pushSettingsStore = get(),
                preferenceStore = get(),
                myAdsAnalytics = get(),
                commsPrefsRepository = get(),
            )
        }

        // factory builds a new CommsPrefsRepository for every injection, so each view model gets
        // its own instance rather than a shared one.
        factory {
            CommsPrefsRepository(
                get()
            )
        }

        // single keeps one PayoutAccountAnalytics for the whole Koin container.
        single<PayoutAccountAnalytics> { PayoutAccountAnalytics() }

        viewModel {
            PaymentsSettingsViewModel(
                get(),
                get(),
                get(),
            )
        }

    }
}
