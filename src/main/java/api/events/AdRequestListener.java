package api.events;

import app.event.AdRequestEvent;

/**
 * Receives each AdRequestEvent through onAdRequest; a EventMarker like its siblings.
 */
public interface AdRequestListener extends EventMarker {
    void onAdRequest(AdRequestEvent event);
}
