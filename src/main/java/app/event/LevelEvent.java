/*
 * Carries one integer level, stored unchecked and returned as is by getLevel.
 */
package app.event;

import androidx.annotation.NonNull;

import app.player.PlayerContext;

public class LevelEvent extends PlayerEvent {
    private final int level;

    public LevelEvent(@NonNull PlayerContext context, int level) {
        super(context);
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
