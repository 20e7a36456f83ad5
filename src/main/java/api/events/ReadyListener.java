package api.events;

import app.event.ReadyEvent;

/**
 * Receives each ReadyEvent through onReady; an EventMarker like its siblings.
 */
public interface ReadyListener extends EventMarker {
    void onReady(ReadyEvent event);
}
