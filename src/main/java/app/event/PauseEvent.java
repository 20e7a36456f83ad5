/*
 * Records a pause: the player state passed in and the library's PauseReason. Both are marked
 * non-null by annotation and fixed once set.
 */
package app.event;

import androidx.annotation.NonNull;

import app.player.PlayerContext;

import com.jwplayer.pub.api.PauseReason;
import com.jwplayer.pub.api.PlayerState;

public class PauseEvent extends PlayerEvent {

    private final PlayerState state;
    private final PauseReason reason;

    public PauseEvent(@NonNull PlayerContext context, @NonNull PlayerState state, @NonNull PauseReason reason) {
        super(context);
        this.state = state;
        this.reason = reason;
    }
}
