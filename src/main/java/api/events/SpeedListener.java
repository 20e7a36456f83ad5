/*
 * Receives each SpeedEvent through onSpeed; a PlayerEvent2 subtype like others.
 */
package api.events;

import app.event.PlayerEvent2;
import app.event.SpeedEvent;

public interface SpeedListener extends PlayerEvent2 {
    void onSpeed(SpeedEvent event);
}
