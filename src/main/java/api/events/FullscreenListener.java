/*
 * One-method listener for FullscreenEvent; shares the EventMarker supertype with others.
 */
package api.events;

import app.event.FullscreenEvent;

public interface FullscreenListener extends EventMarker {
    void onFullscreen(FullscreenEvent event);
}
