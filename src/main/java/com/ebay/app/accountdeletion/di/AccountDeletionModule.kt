/*
 * Declares a Koin module that builds the account deletion screen's view model from injected
 * dependencies.
 */
package com.ebay.app.accountdeletion.di

import com.ebay.app.accountdeletion.ui.AccountDeletionViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

object AccountDeletionModule {

    val module: Module = module {
        // viewModel ties each instance to the lifecycle of the screen that requests it, and each
        // get() below needs a matching definition registered in Koin, or resolution fails.
        viewModel {
            AccountDeletionViewModel(
                context = androidApplication(),
                accountDeletionNavigation = get(),
                apiClient = get(),
                loginPreferences = get(),
                analyticsBuilder = get(),
            )
        }
    }
}
