/*
 * Receives each AdSkipEvent through onAdSkip; extends PlayerEvent2, not EventMarker.
 */
package api.events;

import app.event.AdSkipEvent;
import app.event.PlayerEvent2;

public interface AdSkipListener extends PlayerEvent2 {
    void onAdSkip(AdSkipEvent event);
}
