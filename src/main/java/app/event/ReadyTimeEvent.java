package app.event;

import androidx.annotation.NonNull;

import app.player.PlayerContext;

/**
 * The player is ready: how long its setup took (written from SetupEventConverter, which builds it from
 * the player's ready event's setupTime).
 */
public class ReadyTimeEvent extends PlayerEvent {
    private final double setupTime;

    public ReadyTimeEvent(@NonNull PlayerContext context, double setupTime) {
        super(context);
        this.setupTime = setupTime;
    }
}
