/*
 * Carries a single muted flag, fixed at construction and read back through isMuted.
 */
package app.event;

import androidx.annotation.NonNull;

import app.player.PlayerContext;

public class MuteEvent extends PlayerEvent {
    private final boolean muted;

    public MuteEvent(@NonNull PlayerContext context, boolean muted) {
        super(context);
        this.muted = muted;
    }

    public boolean isMuted() {
        return this.muted;
    }
}
