/*
 * One-method listener for AdVolumeEvent; extends PlayerEvent2 rather than EventMarker.
 */
package api.events;

import app.event.AdVolumeEvent;
import app.event.PlayerEvent2;

public interface AdVolumeListener extends PlayerEvent2 {
    void onAdVolume(AdVolumeEvent event);
}
