package api.events;

import app.event.IdleEvent;

/**
 * One-method listener for IdleEvent, typed as an EventMarker like its siblings.
 */
public interface IdleListener extends EventMarker {
    void onIdle(IdleEvent event);
}
