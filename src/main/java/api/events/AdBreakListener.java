package api.events;

import app.event.AdBreakEvent;
import app.event.PlayerEvent2;

/**
 * Receives each AdBreakEvent through onAdBreak; a PlayerEvent2 like its siblings.
 */
public interface AdBreakListener extends PlayerEvent2 {
    void onAdBreak(AdBreakEvent event);
}
