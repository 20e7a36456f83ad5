package api.events;

import app.event.PlayerEvent2;
import app.event.ViewableEvent;

/**
 * Receives each ViewableEvent through onViewable; shares the PlayerEvent2 supertype.
 */
public interface ViewableListener extends PlayerEvent2 {
    void onViewable(ViewableEvent event);
}
