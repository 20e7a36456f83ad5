/*
 * One-method listener for AdFullscreenEvent, typed as a PlayerEvent2 subtype.
 */
package api.events;

import app.event.AdFullscreenEvent;
import app.event.PlayerEvent2;

public interface AdFullscreenListener extends PlayerEvent2 {
    void onAdFullscreen(AdFullscreenEvent event);
}
