/*
 * Receives each AdErrorEvent through onAdError; an EventMarker like its siblings.
 */
package api.events;

import app.event.AdErrorEvent;

public interface AdErrorListener extends EventMarker {
    void onAdError(AdErrorEvent event);
}
