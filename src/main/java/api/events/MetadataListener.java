package api.events;

import app.event.MetadataEvent;
import app.event.PlayerEvent2;

/**
 * One-method listener for MetadataEvent; shares the PlayerEvent2 supertype with the others.
 */
public interface MetadataListener extends PlayerEvent2 {
    void onMetadata(MetadataEvent event);
}
