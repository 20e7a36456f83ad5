/*
 * One-method listener for AdStartEvent, typed as a PlayerEvent2 subtype.
 */
package api.events;

import app.event.AdStartEvent;
import app.event.PlayerEvent2;

public interface AdStartListener extends PlayerEvent2 {
    void onAdStart(AdStartEvent event);
}
