/*
 * Carries one flag, true when the player is in fullscreen and false otherwise, read through
 * isFullscreen.
 */
package app.event;

import androidx.annotation.NonNull;

import app.player.PlayerContext;

public class FullscreenEvent extends PlayerEvent {
    private final boolean fullscreen;

    public FullscreenEvent(@NonNull PlayerContext context, boolean fullscreen) {
        super(context);
        this.fullscreen = fullscreen;
    }

    public boolean isFullscreen() {
        return this.fullscreen;
    }
}
