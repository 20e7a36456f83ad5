package api.events;

import app.event.FullscreenEvent;
import app.event.PlayerEvent2;

/**
 * One-method listener for FullscreenEvent; ad fullscreen changes go to AdFullscreenListener.
 */
public interface FullscreenListener extends PlayerEvent2 {
    void onFullscreen(FullscreenEvent event);
}
