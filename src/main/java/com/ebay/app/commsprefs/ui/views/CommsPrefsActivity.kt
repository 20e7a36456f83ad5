/*
 * Shows the communication-preferences Compose screen. The Koin-injected view model observes this
 * activity's lifecycle and records a screen view on each onCreate, and the screen's back callback
 * runs the activity's own back handling.
 */
package com.ebay.app.commsprefs.ui.views

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.ebay.app.commsprefs.ui.viewmodels.CommsPrefsViewModel
import com.google.accompanist.insets.ProvideWindowInsets
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.AppTheme

internal class CommsPrefsActivity : ComponentActivity() {
    private val viewModel: CommsPrefsViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before setContent, so the view model receives lifecycle events from the
        // start.
        lifecycle.addObserver(viewModel)
        viewModel.trackScreenView()
        setContent {
            AppTheme {
                ProvideWindowInsets {
                    commsPrefScreen(viewModel) {
                        onBackPressed()
                    }
                }
            }
        }
    }
}
