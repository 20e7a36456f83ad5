/*
 * Receives each PauseEvent through onPause; an EventMarker like its siblings.
 */
package api.events;

import app.event.PauseEvent;

public interface PauseListener extends EventMarker {
    void onPause(PauseEvent event);
}
