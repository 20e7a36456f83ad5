/*
 * Reports a single PlayerState value from the player library, fixed at construction with the
 * player context.
 */
package app.event;

import androidx.annotation.NonNull;

import app.player.PlayerContext;

import com.jwplayer.pub.api.PlayerState;

public class PlayerStateEvent extends PlayerEvent {
    private final PlayerState state;

    public PlayerStateEvent(@NonNull PlayerContext context, @NonNull PlayerState state) {
        super(context);
        this.state = state;
    }
}
