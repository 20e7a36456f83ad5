package api.events;

import app.event.PlayerEvent2;
import app.event.SeekEvent;

/**
 * One-method listener for SeekEvent; shares the PlayerEvent2 supertype with the others.
 */
public interface SeekListener extends PlayerEvent2 {
    void onSeek(SeekEvent event);
}
