/*
 * Hosts the Compose curated screen. The activity reads a JSON string from its intent and turns off
 * system window fitting so content can draw edge to edge. It then renders the screen inside a
 * theme override and an insets provider, passing the Koin view model and a callback that runs the
 * activity's back handling.
 */
package com.ebay.app.domain.homepagefeed.ui.activities

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.view.WindowCompat
import com.ebay.app.domain.homepagefeed.ui.viewmodels.CuratedViewModel
import com.ebay.app.domain.homepagefeed.ui.views.curatedScreen
import com.google.accompanist.insets.ProvideWindowInsets
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.SingleThemeOverride

/**
 * Shows the curated screen for the curated item passed in the intent.
 */
class CuratedActivity: ComponentActivity() {

    /**
     * Resolved lazily through Koin as an activity-scoped Android ViewModel, so it outlives
     * configuration changes.
     */
    private val viewModel: CuratedViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra becomes an empty string, so the screen always receives non-null JSON.
        val curatedJson = intent.getStringExtra("curatedItem") ?: ""

        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
                SingleThemeOverride {
                    ProvideWindowInsets {
                        curatedScreen(
                            curatedResultJson = curatedJson,
                            viewModel = viewModel,
                            onBackPressed =  {
                                this.onBackPressed()
                            }
                        )
                    }
                }
        }
    }
}
