package api.events;

import app.event.ViewableEvent;

/**
 * Receives each ViewableEvent through onViewable; shares the EventMarker supertype.
 */
public interface ViewableListener extends EventMarker {
    void onViewable(ViewableEvent event);
}
