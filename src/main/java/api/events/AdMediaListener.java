package api.events;

import app.event.AdMediaEvent;

/**
 * Receives each AdMediaEvent through onAdMedia; an EventMarker subtype like the rest.
 */
public interface AdMediaListener extends EventMarker {
    void onAdMedia(AdMediaEvent event);
}
