/*
 * Records playback starting: the given player state and the library's PlayReason, both fixed at
 * construction with the player context.
 */
package app.event;

import androidx.annotation.NonNull;

import app.player.PlayerContext;

import com.jwplayer.pub.api.PlayReason;
import com.jwplayer.pub.api.PlayerState;

public class PlayEvent extends PlayerEvent {

    private final PlayerState state;
    private final PlayReason reason;

    public PlayEvent(@NonNull PlayerContext context, @NonNull PlayerState state, @NonNull PlayReason reason) {
        super(context);
        this.state = state;
        this.reason = reason;
    }
}
