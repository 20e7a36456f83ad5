package app.event;

import androidx.annotation.NonNull;

import app.player.PlayerContext;

/**
 * A seek the player started: the position it seeks to and the offset asked for, in seconds (written
 * from SeekEventConverter, which builds it from the player's seek event).
 */
public class SeekEvent extends PlayerEvent {
    private final double position;
    private final double offset;

    public SeekEvent(@NonNull PlayerContext context, double position, double offset) {
        super(context);
        this.position = position;
        this.offset = offset;
    }
}
