package api.events;

import app.event.IndexEvent;

/**
 * One-method listener for IndexEvent; shares the EventMarker supertype with the others.
 */
public interface IndexListener extends EventMarker {
    void onIndex(IndexEvent event);
}
