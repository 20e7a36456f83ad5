package app.event;

import androidx.annotation.NonNull;

import app.player.PlayerContext;

/**
 * Base of the player's events: each is built with the PlayerContext it comes from and keeps it.
 */
public abstract class PlayerEvent {
    protected final PlayerContext context;

    public PlayerEvent(@NonNull PlayerContext context) {
        this.context = context;
    }
}
