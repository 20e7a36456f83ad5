/*
 * Hosts the Compose watchlist screen and connects its callbacks to navigation. Choosing a listing
 * opens ad details, back finishes the activity, and both the empty-state action and sign-in go
 * through launchLogin. A successful result for REQUEST_CODE_LOGIN in onActivityResult reloads the
 * watchlist through the shared WatchlistViewModel. Every resume after the first asks the view
 * model to refresh if changed.
 */
package com.ebay.app.domain.watchlist.meteor

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import app.ads.actions.AdDetailsNavigator
import app.helpers.ThemeHelper
import app.helpers.lockPortrait
import app.permissions.PermissionRequester
import setup.setUpActivity
import theme.AppTheme
import com.ebay.app.domain.watchlist.meteor.ui.WatchlistScreen
import com.ebay.app.domain.watchlist.meteor.ui.WatchlistViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Compose screen showing the user's watchlist. Sign-in is started through [PermissionRequester];
 * after a successful result the watchlist is reloaded.
 */
class WatchlistMeteorActivity : ComponentActivity() {

    private val viewModel by viewModel<WatchlistViewModel>()
    private val service: AdDetailsNavigator by inject()
    private val navigator: PermissionRequester by inject()

    /**
     * This is registered as a field initializer because result callers must be registered before
     * the activity reaches STARTED. An OK result reloads the watchlist.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            viewModel.loadWatchlist()
        }
    }

    /**
     * Skips the refresh on the first onResume after onCreate.
     */
    private var skipFirstResume: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpActivity(this)
        lockPortrait()
        setContent {
            AppTheme(ThemeHelper.enableDarkModeInDebug()) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .semantics { testTagsAsResourceId = true },
                    contentAlignment = Alignment.Center,
                ) {
                    WatchlistScreen(
                        model = viewModel,
                        onListingSelected = { adId, _ ->
                            service.openAdDetails(this@WatchlistMeteorActivity, adId.toString(), false)
                        },
                        onBack = { finish() },
                        onEmptyAction = { launchLogin() },
                        onSignIn = { launchLogin() },
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag lives on the instance, so a recreated activity skips its first resume again;
        // only later resumes refresh.
        if (skipFirstResume) {
            skipFirstResume = false
            return
        }

        // Refresh on every later resume.
        viewModel.refreshIfChanged()
    }

    private fun launchLogin() {
        // The request code ties the result back to onActivityResult below.
        navigator.launchSearchAlertSetup(
            this@WatchlistMeteorActivity,
            REQUEST_CODE_LOGIN,
        )
    }

    @Deprecated("Deprecated in ComponentActivity")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and canceled results leave the list as it is.
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == Activity.RESULT_OK) {
            viewModel.loadWatchlist()
        }
    }

    companion object {
        private const val REQUEST_CODE_LOGIN = 20010
    }
}
