package jwplayer

import androidx.lifecycle.ViewModel
import com.velderex.ads.AdDetails
import com.velderex.videoplayer.ui.JWPlayerState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import player.PlayerConfig
import videoplayer.ui.JWPlayerInitializer

/**
 * State of the video player screen: whether the back bar shows (not in fullscreen) and the setup
 * the player view is given once a player is ready; player state changes go out as [events].
 */
class JWPlayerViewModel : ViewModel() {

    data class State(val isVisible: Boolean = true, val config: PlayerConfig? = null)

    private val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state

    private val _events = MutableSharedFlow<JWPlayerState>(extraBufferCapacity = 16)
    val events: SharedFlow<JWPlayerState> = _events

    /** The ad the video belongs to. */
    var adDetails: AdDetails? = null
        private set

    fun setAdDetails(adDetails: AdDetails) {
        this.adDetails = adDetails
    }

    fun setFullscreen(fullscreen: Boolean) {
        _state.update { it.copy(isVisible = !fullscreen) }
        if (fullscreen) _events.tryEmit(JWPlayerState.FULLSCREEN)
    }

    /** A player is ready: it gets the video and its thumbnail. */
    fun setPlayer(initializer: JWPlayerInitializer) {
        _state.update { it.copy(config = PlayerConfig(initializer.videoUrl, initializer.thumbnail)) }
        _events.tryEmit(JWPlayerState.READY)
    }
}
