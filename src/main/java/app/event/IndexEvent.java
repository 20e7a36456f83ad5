/*
 * Carries a single integer index. No range check is made, so any int value passes through.
 */
package app.event;

import androidx.annotation.NonNull;

import app.player.PlayerContext;

public class IndexEvent extends PlayerEvent {
    private final int index;

    public IndexEvent(@NonNull PlayerContext context, int index) {
        super(context);
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
