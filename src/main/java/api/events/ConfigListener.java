package api.events;

import app.event.ConfigEvent;
import app.event.PlayerEvent2;

/**
 * Receives each ConfigEvent through onConfig; a PlayerEvent2 subtype like the rest.
 */
public interface ConfigListener extends PlayerEvent2 {
    void onConfig(ConfigEvent event);
}
