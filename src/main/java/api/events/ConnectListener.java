/*
 * One-method listener for ConnectEvent; extends PlayerEvent2 rather than EventMarker.
 */
package api.events;

import app.event.ConnectEvent;
import app.event.PlayerEvent2;

public interface ConnectListener extends PlayerEvent2 {
    void onConnect(ConnectEvent event);
}
