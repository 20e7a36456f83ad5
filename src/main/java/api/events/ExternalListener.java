/*
 * One-method listener for ExternalEvent, typed as a PlayerEvent2 subtype.
 */
package api.events;

import app.event.ExternalEvent;
import app.event.PlayerEvent2;

public interface ExternalListener extends PlayerEvent2 {
    void onExternal(ExternalEvent event);
}
