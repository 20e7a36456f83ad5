/*
 * One-method listener for CastEvent, typed as a PlayerEvent2 subtype.
 */
package api.events;

import app.event.CastEvent;
import app.event.PlayerEvent2;

public interface CastListener extends PlayerEvent2 {
    void onCast(CastEvent event);
}
