package api.events;

import app.event.PlayerEvent2;
import app.event.SetupEvent;

/**
 * Receives each SetupEvent through onSetup; a PlayerEvent2 subtype like the rest.
 */
public interface SetupListener extends PlayerEvent2 {
    void onSetup(SetupEvent event);
}
