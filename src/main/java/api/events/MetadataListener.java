package api.events;

import app.event.MetadataEvent;

/**
 * One-method listener for MetadataEvent; shares the EventMarker supertype with the others.
 */
public interface MetadataListener extends EventMarker {
    void onMetadata(MetadataEvent event);
}
