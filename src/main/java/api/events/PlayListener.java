package api.events;

import app.event.PlayEvent;
import app.event.PlayerEvent2;

/**
 * One-method listener for PlayEvent, typed as a PlayerEvent2 subtype.
 */
public interface PlayListener extends PlayerEvent2 {
    void onPlay(PlayEvent event);
}
