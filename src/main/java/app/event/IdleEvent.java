/*
 * Has no fields beyond the player context it passes up.
 */
package app.event;

import androidx.annotation.NonNull;

import app.player.PlayerContext;

public class IdleEvent extends PlayerEvent {
    public IdleEvent(@NonNull PlayerContext context) {
        super(context);
    }
}
