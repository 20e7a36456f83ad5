package api.events;

import app.event.AdProgressEvent;

/**
 * Receives each AdProgressEvent through onAdProgress; an EventMarker subtype like the rest.
 */
public interface AdProgressListener extends EventMarker {
    void onAdProgress(AdProgressEvent event);
}
