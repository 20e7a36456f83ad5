package api.events;

import app.event.AdProgressEvent;
import app.event.PlayerEvent2;

/**
 * Receives each AdProgressEvent through onAdProgress; a PlayerEvent2 subtype like the rest.
 */
public interface AdProgressListener extends PlayerEvent2 {
    void onAdProgress(AdProgressEvent event);
}
