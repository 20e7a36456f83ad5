package api.events;

import app.event.LevelEvent;

/**
 * Receives each LevelEvent through onLevel; shares the EventMarker supertype with the others.
 */
public interface LevelListener extends EventMarker {
    void onLevel(LevelEvent event);
}
