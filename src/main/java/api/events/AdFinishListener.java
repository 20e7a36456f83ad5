/*
 * Receives each AdFinishEvent through onAdFinish; extends PlayerEvent2, not EventMarker.
 */
package api.events;

import app.event.AdFinishEvent;
import app.event.PlayerEvent2;

public interface AdFinishListener extends PlayerEvent2 {
    void onAdFinish(AdFinishEvent event);
}
