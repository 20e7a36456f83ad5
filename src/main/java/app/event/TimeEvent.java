package app.event;

import androidx.annotation.NonNull;

import app.player.PlayerContext;

/**
 * The playback position and the media's duration, in seconds (written from SeekEventConverter and the
 * player's time-update poster, which build it; the player's control bar reads getPosition and getDuration).
 */
public class TimeEvent extends PlayerEvent {
    private final double position;
    private final double duration;

    public TimeEvent(@NonNull PlayerContext context, double position, double duration) {
        super(context);
        this.position = position;
        this.duration = duration;
    }

    public double getPosition() {
        return this.position;
    }

    public double getDuration() {
        return this.duration;
    }
}
