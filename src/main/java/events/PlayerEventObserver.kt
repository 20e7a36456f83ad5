package events

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.velderex.videoplayer.ui.JWPlayerState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import logging.Logger

/**
 * Follows the video player's state changes while the owner is started and logs each one.
 */
class PlayerEventObserver {
    fun observe(owner: LifecycleOwner, events: Flow<JWPlayerState>) {
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                events.collect { Logger.d(TAG, "player state: $it") }
            }
        }
    }

    private companion object {
        const val TAG = "PlayerEventObserver"
    }
}
