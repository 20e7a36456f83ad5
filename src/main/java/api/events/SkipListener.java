/*
 * One-method listener for SkipEvent; extends PlayerEvent2 rather than EventMarker.
 */
package api.events;

import app.event.PlayerEvent2;
import app.event.SkipEvent;

public interface SkipListener extends PlayerEvent2 {
    void onSkip(SkipEvent event);
}
