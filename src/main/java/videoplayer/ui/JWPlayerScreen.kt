/*
 * Builds a Compose video screen: a Scaffold with an optional back-button top bar over an embedded
 * Android player view. The view model's state drives both parts. Its visibility flag, together
 * with the device orientation, decides whether the bar is drawn, and its config is applied to the
 * view whenever the update block runs. Player creation flows the other way: the view's factory
 * requests a player and hands it to the view model with the video and thumbnail URLs from data.
 */
package videoplayer.ui

import android.content.Context
import android.content.res.Configuration

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.Scaffold
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.LifecycleOwner

import app.icons.MeteorIcons as AppIcons
import icons.arrowLeft
import app.ui.buttons2.ComponentSize
import app.ui.buttons2.IconButton
import app.ui.colors.SurfaceColors as AppColors

import com.velderex.videoplayer.data.JWPlayerData
import jwplayer.JWPlayerViewModel

import playerview.PlayerModel

/**
 * owner defaults to the current lifecycle owner and is handed to requestPlayer; onBack defaults to
 * a no-op, so the back button does nothing unless a caller supplies a handler.
 */
@Composable
fun JWPlayerScreen(
    owner: LifecycleOwner = LocalLifecycleOwner.current,
    data: JWPlayerData,
    viewModel: JWPlayerViewModel,
    onBack: () -> Unit = { },
) {
    val context = LocalContext.current
    // Each new state value recomposes the screen, which re-evaluates the top-bar condition and
    // reruns the AndroidView update block.
    val state by viewModel.state.collectAsState()
    // Holds the state's visibility flag; the real orientation is checked separately where the top
    // bar is built.
    val isPortrait = state.isVisible

    Scaffold(
        modifier = Modifier
            .statusBarsPadding()
            .navigationBarsPadding(),
        topBar = {
            // The top bar is only shown when the state asks for it and the screen is in portrait
            if (isPortrait && context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // The box paints the surface color under the horizontal padding, so the padded
                // edges match the app bar's background.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(AppColors.surfaceColor)
                        .padding(horizontal = 12.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Empty title and zero elevation leave only the back icon, with no shadow line
                    // against the content.
                    TopAppBar(
                        title = {},
                        navigationIcon = {
                            IconButton(
                                modifier = Modifier.padding(start = 4.dp, top = 0.dp),
                                onClick = onBack,
                                contentDescription = "back",
                                icon = AppIcons.arrowLeft,
                                size = ComponentSize.Small
                            )
                        },
                        backgroundColor = AppColors.surfaceColor,
                        elevation = 0.dp
                    )
                }
            }
        },
        backgroundColor = AppColors.surfaceColor,
        content = { paddingValues ->
            AndroidView(
                factory = remember(owner, viewModel, data) {
                    { context: Context ->
                        PlayerModel(context).apply {
                            // When requestPlayer hands back a player, it is wrapped with this
                            // screen's data URLs and stored in the view model; the factory lambda
                            // is remembered per owner, view model and data.
                            requestPlayer(context, owner) { player ->
                                viewModel.setPlayer(JWPlayerInitializer(player, data.videoUrl, data.thumbnailUrl))
                            }
                        }
                    }
                },
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
                update = { playerView ->
                    state.config?.let(playerView.player::setup)
                }
            )
            DisposableEffect(Unit) {
                onDispose { }
            }
        }
    )
}
