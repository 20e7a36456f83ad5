/*
 * One-method listener for AdPositionEvent; extends PlayerEvent2 rather than EventMarker.
 */
package api.events;

import app.event.AdPositionEvent;
import app.event.PlayerEvent2;

public interface AdPositionListener extends PlayerEvent2 {
    void onAdPosition(AdPositionEvent event);
}
