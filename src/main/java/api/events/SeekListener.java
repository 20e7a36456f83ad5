package api.events;

import app.event.SeekEvent;

/**
 * One-method listener for SeekEvent; shares the EventMarker supertype with the others.
 */
public interface SeekListener extends EventMarker {
    void onSeek(SeekEvent event);
}
