package app.event;

import androidx.annotation.NonNull;

import app.player.PlayerContext;

/**
 * The player's setup failed: its message and error code (written from SetupEventConverter, which builds
 * it from the player's setupError event).
 */
public class SetupErrorEvent extends PlayerEvent {
    private final String message;
    private final int code;

    public SetupErrorEvent(@NonNull PlayerContext context, @NonNull String message, int code) {
        super(context);
        this.message = message;
        this.code = code;
    }
}
