package api.events;

import app.event.AdCompanionsEvent;
import app.event.PlayerEvent2;

/**
 * One-method listener for AdCompanionsEvent, typed as a PlayerEvent2 like its siblings.
 */
public interface AdCompanionsListener extends PlayerEvent2 {
    void onAdCompanions(AdCompanionsEvent event);
}
