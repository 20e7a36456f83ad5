package api.events;

import app.event.PlayerEvent2;
import app.event.ReadyEvent;

/**
 * Receives each ReadyEvent through onReady; a PlayerEvent2 like its siblings.
 */
public interface ReadyListener extends PlayerEvent2 {
    void onReady(ReadyEvent event);
}
