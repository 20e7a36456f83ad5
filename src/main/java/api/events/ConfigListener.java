package api.events;

import app.event.ConfigEvent;

/**
 * Receives each ConfigEvent through onConfig; an EventMarker subtype like the rest.
 */
public interface ConfigListener extends EventMarker {
    void onConfig(ConfigEvent event);
}
