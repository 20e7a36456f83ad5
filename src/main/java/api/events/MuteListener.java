/*
 * One-method listener for MuteEvent; shares the EventMarker supertype with others.
 */
package api.events;

import app.event.MuteEvent;

public interface MuteListener extends EventMarker {
    void onMute(MuteEvent event);
}
