/*
 * Carries one playback position as a double, stored unchecked alongside the player context.
 */
package app.event;

import androidx.annotation.NonNull;

import app.player.PlayerContext;

public class PositionEvent extends PlayerEvent {
    private final double position;

    public PositionEvent(@NonNull PlayerContext context, double position) {
        super(context);
        this.position = position;
    }
}
