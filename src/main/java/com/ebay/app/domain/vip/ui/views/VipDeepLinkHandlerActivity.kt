package com.ebay.app.domain.vip.ui.views

import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.view.WindowCompat

import com.ebay.app.domain.vip.ui.viewmodels.VipDeepLinkHandlerViewModel

import org.koin.android.ext.android.inject

import theme.AppTheme

/**
 * Activity used as an entry point from deep links: it reads the ad id and shows the deep link handler screen.
 */
internal class VipDeepLinkHandlerActivity : ComponentActivity() {

    /**
     * Resolved through Koin, so this activity does not own the view model's lifetime.
     */
    private val viewModel by inject<VipDeepLinkHandlerViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // take the ad id from the extras, falling back to the "args" bundle
        val adId = intent.getStringExtra("adId") ?: intent.extras?.getBundle("args")?.getString("adId").orEmpty()
        // Fetching starts before the screen is composed; adId is empty, never null, when neither
        // source carries it.
        viewModel.fetchCategory(adId)

        setContent {
            // Lets content draw behind the system bars, so the screen must handle insets itself.
            WindowCompat.setDecorFitsSystemWindows(window, false)

            setContent {
                AppTheme {
                    VipDeepLinkHandlerScreen(adId, viewModel)
                }
            }
        }
    }
}
