package api.events;

import app.event.PauseEvent;
import app.event.PlayerEvent2;

/**
 * Receives each PauseEvent through onPause; VolumeStreamController implements this one.
 */
public interface PauseListener extends PlayerEvent2 {
    void onPause(PauseEvent event);
}
