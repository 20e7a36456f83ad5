package api.events;

import app.event.PlayerEvent2;
import app.event.PositionEvent;

/**
 * One-method listener for PositionEvent; shares the PlayerEvent2 supertype with the others.
 */
public interface PositionListener extends PlayerEvent2 {
    void onPosition(PositionEvent event);
}
