package api.events;

import app.event.AdPauseEvent;
import app.event.PlayerEvent2;

/**
 * Receives each AdPauseEvent through onAdPause; a PlayerEvent2 like its siblings.
 */
public interface AdPauseListener extends PlayerEvent2 {
    void onAdPause(AdPauseEvent event);
}
