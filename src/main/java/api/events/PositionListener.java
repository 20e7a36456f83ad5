package api.events;

import app.event.PositionEvent;

/**
 * One-method listener for PositionEvent; shares the EventMarker supertype with the others.
 */
public interface PositionListener extends EventMarker {
    void onPosition(PositionEvent event);
}
