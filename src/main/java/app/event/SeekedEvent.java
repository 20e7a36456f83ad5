package app.event;

import androidx.annotation.NonNull;

import app.player.PlayerContext;

/**
 * A finished seek: the position reached, in seconds (written from SeekEventConverter, which builds it
 * from the player's seeked event; the player's control bar reads getPosition).
 */
public class SeekedEvent extends PlayerEvent {
    private final double position;

    public SeekedEvent(@NonNull PlayerContext context, double position) {
        super(context);
        this.position = position;
    }

    public double getPosition() {
        return this.position;
    }
}
