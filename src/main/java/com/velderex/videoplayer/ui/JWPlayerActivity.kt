/*
 * Shows a JWPlayer screen for one JWPlayerData passed as an Intent extra. start stores the data
 * under "jw_player_data", and onCreate reads it back under that key, then either hands it to
 * setupPlayer or finishes. Orientation changes reach the view model as a fullscreen flag.
 */
package com.velderex.videoplayer.ui

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier
import app.ui.colors.SurfaceColors
import com.velderex.videoplayer.data.JWPlayerData
import events.PlayerEventObserver
import videoplayer.ui.JWPlayerScreen
import jwplayer.JWPlayerViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import theme.AppTheme

/**
 * Activity that plays a video with JWPlayer.
 */
class JWPlayerActivity : ComponentActivity() {

    /** Lazily obtain the [JWPlayerViewModel] shared across configuration changes. */
    private val playerViewModel: JWPlayerViewModel by viewModel()

    /**
     * Landscape turns fullscreen on; any other orientation, including undefined, turns it off.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        playerViewModel.setFullscreen(isLandscape)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This key must match the one used in start, or the data comes back null and the activity
        // closes.
        val videoData = intent.getParcelableExtra<JWPlayerData>("jw_player_data")

        // Back only closes the player while in portrait.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The callback still consumes the press in landscape, so back does nothing there
                // rather than leaving the activity.
                if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    finish()
                }
            }
        })

        // A missing extra or an empty video URL closes the activity at once, so setupPlayer only
        // ever gets a non-empty URL.
        if (videoData != null && videoData.videoUrl.isNotEmpty()) {
            setupPlayer(videoData)
        } else {
            finish()
        }
    }

    private fun setupPlayer(videoData: JWPlayerData) {
        // Ad details reach the view model before the screen is composed and before events are
        // observed.
        playerViewModel.setAdDetails(videoData.adDetails)
        PlayerEventObserver().observe(this, playerViewModel.events)

        setContent {
            AppTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = SurfaceColors.getDefaultSurfaceColor(),
                    content = {
                        JWPlayerScreen(
                            owner = this@JWPlayerActivity,
                            data = videoData,
                            viewModel = playerViewModel,
                            onBack = { finish() },
                        )
                    },
                )
            }
        }
    }

    companion object {
        /**
         * Builds an explicit intent with data under the key onCreate reads, then starts this
         * activity from the given context.
         */
        fun start(context: Context, data: JWPlayerData) {
            val intent = Intent(context, JWPlayerActivity::class.java)
            intent.putExtra("jw_player_data", data)
            context.startActivity(intent)
        }
    }
}
