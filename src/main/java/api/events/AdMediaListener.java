package api.events;

import app.event.AdMediaEvent;
import app.event.PlayerEvent2;

/**
 * Receives each AdMediaEvent through onAdMedia; a PlayerEvent2 subtype like the rest.
 */
public interface AdMediaListener extends PlayerEvent2 {
    void onAdMedia(AdMediaEvent event);
}
