/*
 * Reports whether the player controls are shown, as a single flag read through isVisible.
 */
package app.event;

import androidx.annotation.NonNull;

import app.player.PlayerContext;

public class ControlsVisibleEvent extends PlayerEvent {
    private final boolean visible;

    public ControlsVisibleEvent(@NonNull PlayerContext context, boolean visible) {
        super(context);
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
