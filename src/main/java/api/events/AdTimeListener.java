/*
 * Receives each AdTimeEvent through onAdTime; a PlayerEvent2 subtype like others.
 */
package api.events;

import app.event.AdTimeEvent;
import app.event.PlayerEvent2;

public interface AdTimeListener extends PlayerEvent2 {
    void onAdTime(AdTimeEvent event);
}
