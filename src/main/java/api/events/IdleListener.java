package api.events;

import app.event.IdleEvent;
import app.event.PlayerEvent2;

/**
 * One-method listener for IdleEvent, typed as a PlayerEvent2 like its siblings.
 */
public interface IdleListener extends PlayerEvent2 {
    void onIdle(IdleEvent event);
}
