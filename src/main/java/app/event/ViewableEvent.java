/*
 * Carries viewability as a plain int, stored unchecked and returned as is by getViewable.
 */
package app.event;

import androidx.annotation.NonNull;

import app.player.PlayerContext;

public class ViewableEvent extends PlayerEvent {
    private final int viewable;

    public ViewableEvent(@NonNull PlayerContext context, int viewable) {
        super(context);
        this.viewable = viewable;
    }

    public int getViewable() {
        return this.viewable;
    }
}
