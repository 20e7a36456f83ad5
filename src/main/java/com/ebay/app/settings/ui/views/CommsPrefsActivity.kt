/*
 * Hosts the communication preferences screen, with its ViewModel supplied by Koin, which observes
 * the activity lifecycle and draws the screen inside the app theme.
 */
package com.ebay.app.settings.ui.views

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.theme.GumtreeTheme
import com.ebay.app.settings.ui.viewmodels.CommsPrefsViewModel
import com.ebay.app.settings.ui.views.compose.commsPrefScreen
import org.koin.androidx.viewmodel.ext.android.viewModel

class CommsPrefsActivity : ComponentActivity() {
    private val viewModel: CommsPrefsViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(viewModel)
        // Runs on every activity creation, so a recreated activity logs another screen view.
        viewModel.trackScreenView()
        setContent {
            GumtreeTheme {
                // The back action passed to the screen calls onBackPressed.
                viewModel.commsPrefScreen { onBackPressed() }
            }
        }
    }
}
