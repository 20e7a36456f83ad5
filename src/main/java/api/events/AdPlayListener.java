package api.events;

import app.event.AdPlayEvent;
import app.event.PlayerEvent2;

/**
 * One-method listener for AdPlayEvent, typed as a PlayerEvent2 like its siblings.
 */
public interface AdPlayListener extends PlayerEvent2 {
    void onAdPlay(AdPlayEvent event);
}
