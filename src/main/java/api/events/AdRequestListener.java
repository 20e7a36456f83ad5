package api.events;

import app.event.AdRequestEvent;
import app.event.PlayerEvent2;

/**
 * Receives each AdRequestEvent through onAdRequest; a PlayerEvent2 like its siblings.
 */
public interface AdRequestListener extends PlayerEvent2 {
    void onAdRequest(AdRequestEvent event);
}
