package api.events;

import app.event.AdPlayEvent;

/**
 * One-method listener for AdPlayEvent, typed as an EventMarker like its siblings.
 */
public interface AdPlayListener extends EventMarker {
    void onAdPlay(AdPlayEvent event);
}
