/*
 * Hosts the account-deletion screen. On creation it records a page view, then sets Compose content
 * that renders AccountDeletionScreen inside AppTheme, with the Koin-provided view model and the
 * activity's back handling and finish as callbacks.
 */
package com.ebay.app.accountdeletion

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.ebay.app.accountdeletion.ui.AccountDeletionScreen
import com.ebay.app.accountdeletion.ui.AccountDeletionViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.AppTheme

class AccountDeletionActivity : ComponentActivity() {

    private val viewModel: AccountDeletionViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every onCreate, so a configuration change that recreates the activity records
        // the page view again while the retained view model survives.
        viewModel.trackScreenView()
        setContent {
            AppTheme {
                AccountDeletionScreen(
                    viewModel = viewModel,
                    onBackClick = ::onBackPressed,
                    onDone = ::finish
                )
            }
        }
    }
}
