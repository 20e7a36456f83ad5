/*
 * Receives each LoadEvent through onLoad; extends PlayerEvent2, not EventMarker.
 */
package api.events;

import app.event.LoadEvent;
import app.event.PlayerEvent2;

public interface LoadListener extends PlayerEvent2 {
    void onLoad(LoadEvent event);
}
