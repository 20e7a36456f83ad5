package api.events;

import app.event.IndexEvent;
import app.event.PlayerEvent2;

/**
 * One-method listener for IndexEvent; shares the PlayerEvent2 supertype with the others.
 */
public interface IndexListener extends PlayerEvent2 {
    void onIndex(IndexEvent event);
}
