package api.events;

import app.event.AdPauseEvent;

/**
 * Receives each AdPauseEvent through onAdPause; an EventMarker like its siblings.
 */
public interface AdPauseListener extends EventMarker {
    void onAdPause(AdPauseEvent event);
}
