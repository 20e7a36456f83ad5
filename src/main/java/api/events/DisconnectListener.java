/*
 * Receives each DisconnectEvent through onDisconnect; typed as a PlayerEvent2 subtype.
 */
package api.events;

import app.event.DisconnectEvent;
import app.event.PlayerEvent2;

public interface DisconnectListener extends PlayerEvent2 {
    void onDisconnect(DisconnectEvent event);
}
