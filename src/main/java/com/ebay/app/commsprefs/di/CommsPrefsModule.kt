/*
 * Registers the communication-preferences dependencies with Koin. The view model gets the
 * application plus five dependencies resolved by type, and each request for the repo builds a new
 * instance.
 */
package com.ebay.app.commsprefs.di

import com.ebay.app.commsprefs.api.CommsPrefsRepo
import com.ebay.app.commsprefs.ui.viewmodels.CommsPrefsViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

object CommsPrefsModule {
    val module: Module =
        module {
            viewModel {
                CommsPrefsViewModel(androidApplication(), get(), get(), get(), get(), get())
            }

            factory { CommsPrefsRepo(get()) }
        }
}
