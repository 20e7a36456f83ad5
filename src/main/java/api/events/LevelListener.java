package api.events;

import app.event.LevelEvent;
import app.event.PlayerEvent2;

/**
 * Receives each LevelEvent through onLevel; shares the PlayerEvent2 supertype with the others.
 */
public interface LevelListener extends PlayerEvent2 {
    void onLevel(LevelEvent event);
}
