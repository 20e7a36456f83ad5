package api.events;

import app.event.PlayEvent;

/**
 * One-method listener for PlayEvent, typed as an EventMarker subtype.
 */
public interface PlayListener extends EventMarker {
    void onPlay(PlayEvent event);
}
