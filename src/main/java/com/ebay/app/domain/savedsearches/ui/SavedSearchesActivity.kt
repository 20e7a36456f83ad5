/*
 * Shows the saved searches screen: it locks portrait orientation, may start loading based on the
 * launching intent, then draws edge to edge with Compose content.
 */
package com.ebay.app.domain.savedsearches.ui

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.core.view.WindowCompat
import androidx.fragment.app.FragmentActivity
import app.helpers.lockPortrait
import org.koin.androidx.viewmodel.ext.android.viewModel

class SavedSearchesActivity : FragmentActivity() {

    /**
     * Koin's viewModel delegate resolves this lazily on first access.
     */
    private val viewModel: SavedSearchesViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lockPortrait()

        this.handleIntent(intent)

        // Passing false lets the content draw behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        this.setContent {
            SavedSearchesActivityComposables.themedContentLambda()
        }
    }

    private fun handleIntent(intent: Intent) {
        val isShouldOpenRefine = intent.getBooleanExtra("openRefineOnSrp", false)

        // Loading starts only when the intent carries a SearchUrl or SavedSearchId extra;
        // otherwise handleIntent does nothing.
        if (intent.hasExtra("SearchUrl") || intent.hasExtra("SavedSearchId")) {
            var title = intent.getStringExtra("savedSearchName")
            val searchUrl = intent.getStringExtra("SearchUrl")
            val savedSearchId = intent.getStringExtra("SavedSearchId")

            this.viewModel.loadSavedSearches()
        }
    }
}
