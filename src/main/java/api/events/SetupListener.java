package api.events;

import app.event.SetupEvent;

/**
 * Receives each SetupEvent through onSetup; an EventMarker subtype like the rest.
 */
public interface SetupListener extends EventMarker {
    void onSetup(SetupEvent event);
}
