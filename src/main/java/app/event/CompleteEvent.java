/*
 * Carries no data of its own beyond the player context.
 */
package app.event;

import androidx.annotation.NonNull;

import app.player.PlayerContext;

public class CompleteEvent extends PlayerEvent {
    public CompleteEvent(@NonNull PlayerContext context) {
        super(context);
    }
}
