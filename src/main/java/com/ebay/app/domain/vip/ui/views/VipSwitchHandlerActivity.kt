/*
 * Opens the ad detail flow for an ad identified by intent data. onCreate reads the ad id and a
 * no-images flag. It then asks the injected view model to load the category and composes the
 * navigation inside the app theme with both values.
 */
package com.ebay.app.domain.vip.ui.views

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.view.WindowCompat
import com.ebay.app.domain.vip.ui.viewmodels.VipSwitchHandlerViewModel
import org.koin.android.ext.android.inject
import theme.AppTheme

class VipSwitchHandlerActivity : ComponentActivity() {

    private val viewModel: VipSwitchHandlerViewModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The values come either as direct extras or inside the "args" bundle
        val adId = intent.getStringExtra("adId")
            ?: intent.extras?.getBundle("args")?.getString("adId") ?: ""

        // A direct extra wins even when it is false. Otherwise the "args" bundle is checked, and a
        // missing bundle gives false.
        val noImagesAd = if (intent.hasExtra("noImagesAd")) {
            intent.getBooleanExtra("noImagesAd", false)
        } else {
            intent.extras?.getBundle("args")?.getBoolean("noImagesAd", false)
        } ?: false

        // Loading is requested before any content is set. An absent id arrives here as an empty
        // string.
        viewModel.loadCategory(adId)
        setContent {
            // Turning off decor fitting lets content draw behind the system bars.
            WindowCompat.setDecorFitsSystemWindows(window, false)
            setContent {
                AppTheme {
                    VipSwitchHandlerNavigation(adId = adId, isVip = noImagesAd, viewModel = viewModel)
                }
            }
        }
    }
}
