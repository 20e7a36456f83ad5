package api.events;

import app.event.AdRequestEvent;

/**
 * Receives each AdRequestEvent through onAdRequest; an EventMarker like its siblings.
 */
public interface AdRequestListener extends EventMarker {
    void onAdRequest(AdRequestEvent event);
}
