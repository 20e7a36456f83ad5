package api.events;

import app.event.AdCompanionsEvent;

/**
 * One-method listener for AdCompanionsEvent, typed as an EventMarker like its siblings.
 */
public interface AdCompanionsListener extends EventMarker {
    void onAdCompanions(AdCompanionsEvent event);
}
